/*
 * Describes one customer contact by id and name, written under the element name "contact". An
 * isnull flag starts out true and changes only through setIsnull; both isIsnull and isNull report
 * it. setAttributes ignores its map, so instances are filled through the setters or by a
 * serializer.
 */
package nc.vo.wa.component.customer;

import java.util.Map;

import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

// 客户联系人属性类。
@JsonClassAlias("contact")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("contact")
@XStreamAlias("contact")
public class Contact extends ValueObject implements IMapToVO {

	private String id;// 编号
	private String name;// 名称

	// Starts true and is kept out of both JSON and XML output. It is set only through setIsnull,
	// and nothing in this class derives it from id or name.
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

	public String getId() {
		return id;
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

	public boolean isIsnull() {
		return isnull;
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

	// The map is not read, so calling this leaves id, name and isnull as they were.
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsnull(boolean isnull) {
		this.isnull = isnull;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
