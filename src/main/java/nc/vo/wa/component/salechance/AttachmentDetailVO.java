/*
 * Carries a single content string, serialized under the root name attachmentdetail and set only
 * through setContent or a deserializer. Its IMapToVO methods are inert: setAttributes ignores the
 * map, and isNull always reports false. getNewVO, getVOKey, getEntityName and getAttributesMap
 * return null. JsonIgnore on those methods keeps them out of JSON output, and JsonIgnoreProperties
 * drops properties named primaryKey and dirty.
 */
package nc.vo.wa.component.salechance;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName("attachmentdetail")
@JsonClassAlias("attachmentdetail")
@JacksonClassSingleElement
@JsonIgnoreProperties({"primaryKey","dirty"})
@XStreamAlias("attachmentdetail")
public class AttachmentDetailVO extends ValueObject implements IMapToVO {

	// Null until setContent runs. No alias is given, so the XML element takes the field name.
	private String content;

	/**
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content 要设置的 content
	 */
	public void setContent(String content) {
		this.content = content;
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
