/*
 * Wraps a list of RowVO rows as an orderproductexecute element. In XML each row is written as a
 * direct row child with no wrapper around the list, and the JSON property is named row. It matches
 * OrderProductInfo except for the root name and the JacksonClassSingleElement annotation. The
 * IMapToVO methods are JsonIgnore and only return null or false or do nothing.
 */
package nc.vo.wa.component.order;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JacksonClassSingleElement
@JsonClassAlias("orderproductexecute")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("orderproductexecute")
@XStreamAlias("orderproductexecute")
public class OrderProductExecuteVO extends ValueObject implements IMapToVO {
	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}
	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}
	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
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
	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
	// XStreamImplicit makes two rows come out as two sibling row elements under
	// orderproductexecute.
	@JsonProperty("row")
	@XStreamImplicit(itemFieldName="row")
	private List<RowVO> row; 
	
	// Returns the stored list, not a copy; it is null until setRow is called.
	public List<RowVO> getRow() {
		return row;
	}

	public void setRow(List<RowVO> row) {
		this.row = row;
	}
}
