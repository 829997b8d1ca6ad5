/*
 * Groups a list of RowVO rows under one element named group for JSON and XML. The rows are set
 * only through setRow or a deserializer, since setAttributes ignores its map. isNull always
 * reports false, and the remaining IMapToVO queries return null or false. SaleChanceDetail holds a
 * list of these groups.
 */
package nc.vo.wa.component.salechance;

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

@JsonRootName("group")
@JsonClassAlias("group")
@JsonIgnoreProperties({"primaryKey","dirty"})
@XStreamAlias("group")
public class Group extends ValueObject implements IMapToVO {
	
	// XStreamImplicit writes each RowVO directly as a row element inside group, with no wrapper;
	// JSON uses the property name row. The getter returns this same list object, so a caller's
	// edits show up here.
	@JsonProperty("row")
	@XStreamImplicit(itemFieldName = "row")
	private List<RowVO> row;

	/**
	 * @return row
	 */
	public List<RowVO> getRow() {
		return row;
	}

	/**
	 * @param row 要设置的 row
	 */
	public void setRow(List<RowVO> row) {
		this.row = row;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}
	
	
}
