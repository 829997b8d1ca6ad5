/*
 * Wraps a list of RowVO rows as an orderproductinfo element, with each row written in XML as a
 * direct row child and the JSON property named row. Unlike OrderProductExecuteVO, which has the
 * same row field, it has no JacksonClassSingleElement annotation. The IMapToVO methods are
 * JsonIgnore and only return null or false or do nothing.
 */
package nc.vo.wa.component.order;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonClassAlias("orderproductinfo")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("orderproductinfo")
@XStreamAlias("orderproductinfo")
public class OrderProductInfo extends ValueObject implements IMapToVO {

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@Override
	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		
	}

	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}
	
	// XStreamImplicit drops the list wrapper, so each RowVO becomes its own row element under
	// orderproductinfo.
	@JsonProperty("row")
	@XStreamImplicit(itemFieldName="row")
	private List<RowVO> row; 
	
	// Returns the stored list itself, so a caller's changes reach this object; it is null until
	// set.
	public List<RowVO> getRow() {
		return row;
	}

	public void setRow(List<RowVO> row) {
		this.row = row;
	}
	
	
}
