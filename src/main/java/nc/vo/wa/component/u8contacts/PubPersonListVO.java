/*
 * Wraps PubPersonVO entries under the root contentlist, each written as a repeated pubperson
 * element in JSON and XML. The getter and setter pass the list reference through unchanged. The
 * IMapToVO members return null or false.
 */
package nc.vo.wa.component.u8contacts;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * The root name contentlist is also the Java field name of the WAGroup lists in the detail
 * classes, where it travels as group instead, so the two must not be confused.
 */
@JacksonClassSingleElement
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("contentlist")
@JsonClassAlias("contentlist")
@XStreamAlias("contentlist")
public class PubPersonListVO extends ValueObject implements IMapToVO {

	// Each entry becomes a pubperson element directly under the root.
	@JsonProperty("pubperson")
	@XStreamImplicit(itemFieldName = "pubperson")
	private List<PubPersonVO> contentlist;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public List<PubPersonVO> getContentlist() {
		return contentlist;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	// Unlike the other IMapToVO members, this getter lacks @JsonIgnore.
	@Override
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
	}

	public void setContentlist(List<PubPersonVO> contentlist) {
		this.contentlist = contentlist;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
