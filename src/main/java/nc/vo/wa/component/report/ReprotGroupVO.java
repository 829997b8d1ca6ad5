/*
 * Holds one named group of ReprotVO entries, the middle level between ReprotListVO and ReprotVO.
 * It is serialized as "group", with its name as an XML attribute and its entries as repeated
 * "report" children. Every IMapToVO method returns null or false and setAttributes ignores its
 * map, so groups are built only through setters or a serializer.
 */
package nc.vo.wa.component.report;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("group")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JsonRootName("group")
@XStreamAlias("group")
public class ReprotGroupVO extends ValueObject implements IMapToVO {
	// Because of XStreamImplicit, each ReprotVO is a sibling "report" element directly inside
	// "group", with no wrapping element; JSON names the array "report".
	@JsonProperty("report")
	@XStreamImplicit(itemFieldName = "report")
	private List<ReprotVO> list;

	// XStreamAsAttribute puts the name on the "group" element itself instead of in a child
	// element; JSON writes it as an ordinary "name" field.
	@JsonProperty("name")
	@XStreamAsAttribute
	private String name;
	
	// No method here changes it, so isNull returns the starting value true.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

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

	public List<ReprotVO> getList() {
		return list;
	}

	public String getName() {
		return name;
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
		return isnull;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}

	public void setList(List<ReprotVO> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Accepts any state, including a null list or name.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
