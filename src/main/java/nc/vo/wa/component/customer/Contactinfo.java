/*
 * Carries one item of customer contact information as three strings: a message type, a property
 * name and a property value. It is written under the element name "contactinfo". No method in this
 * class assigns isnull, so isNull returns true for every instance built through its own API, even
 * once the three strings are set.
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

// 客户联系信息属性类
@JsonClassAlias("contactinfo")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("contactinfo")
@XStreamAlias("contactinfo")
public class Contactinfo extends ValueObject implements IMapToVO {

	private String msgtype;// 信息类型
	private String propname;// 属性名
	private String propvalue;// 属性值

	// Kept out of both JSON and XML. No setter exists, so it keeps its initial true here.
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

	public String getMsgtype() {
		return msgtype;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getPropname() {
		return propname;
	}

	public String getPropvalue() {
		return propvalue;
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

	// The map is ignored, so msgtype, propname and propvalue stay as they were and only the
	// setters fill them.
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public void setPropname(String propname) {
		this.propname = propname;
	}

	public void setPropvalue(String propvalue) {
		this.propvalue = propvalue;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
