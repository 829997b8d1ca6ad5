/*
 * Describes one knowledge entry, with its id, name, theme, proposer and date, as five strings
 * bound to a "knowledgeinfo" element; KnowledgeInfoListVO holds a list of these. Values pass
 * through plain getters and setters untouched. The IMapToVO members return constants and stay out
 * of JSON, so the five strings are the whole payload.
 */
package nc.vo.wa.component.knowledge;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("knowledgeinfo")
@JsonIgnoreProperties({ "primaryKey", "dirty" }) 
@JsonRootName("knowledgeinfo")
@XStreamAlias(value="knowledgeinfo")
public class KnowledgeInfoVO extends ValueObject implements IMapToVO 
{
	// Kept as a string, so no date format is enforced or parsed here; whatever text arrives is
	// returned as is.
	private String knowledgedate;
	// Nothing here requires the id to be present or unique, and isNeedKey returns false.
	private String knowledgeid;
	private String knowledgename;
	private String knowledgeproposer;
	private String knowledgetheme;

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

	public String getKnowledgedate() {
		return knowledgedate;
	}

	public String getKnowledgeid() {
		return knowledgeid;
	}

	public String getKnowledgename() {
		return knowledgename;
	}

	public String getKnowledgeproposer() {
		return knowledgeproposer;
	}

	public String getKnowledgetheme() {
		return knowledgetheme;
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

	public void setKnowledgedate(String knowledgedate) {
		this.knowledgedate = knowledgedate;
	}

	public void setKnowledgeid(String knowledgeid) {
		this.knowledgeid = knowledgeid;
	}

	public void setKnowledgename(String knowledgename) {
		this.knowledgename = knowledgename;
	}

	public void setKnowledgeproposer(String knowledgeproposer) {
		this.knowledgeproposer = knowledgeproposer;
	}

	public void setKnowledgetheme(String knowledgetheme) {
		this.knowledgetheme = knowledgetheme;
	}

	// Does nothing, so an entry with every field null still passes.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
