/*
 * Holds the single text of a knowledge entry in knowledgeinfo and binds it to a "knowledgedetail"
 * element for Jackson and XStream. The IMapToVO members return fixed values (null or false) and
 * are hidden from JSON, so only knowledgeinfo is carried.
 */
package nc.vo.wa.component.knowledge;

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

@JsonClassAlias("knowledgedetail")
@JsonIgnoreProperties({ "primaryKey", "dirty" }) 
@JsonRootName("knowledgedetail")
@XStreamAlias(value="knowledgedetail")
@JacksonClassSingleElement
public class KnowledgeDetailVO extends ValueObject implements IMapToVO
{
	// Null until set; the value is stored and returned as given, with no trimming or length check.
	private String knowledgeinfo;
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

	public String getKnowledgeinfo() {
		return knowledgeinfo;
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

	public void setKnowledgeinfo(String knowledgeinfo) {
		this.knowledgeinfo = knowledgeinfo;
	}

	// Empty, so validation never fails for this class.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
