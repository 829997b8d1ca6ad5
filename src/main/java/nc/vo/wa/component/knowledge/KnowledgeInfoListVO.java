/*
 * Groups KnowledgeInfoVO entries under a "knowledgeinfolist" root. In XML each entry becomes a
 * bare "knowledgeinfo" child with no wrapping list element, and in JSON the list sits under the
 * "knowledgeinfo" key. Only the list is serialized; the IMapToVO methods are marked JsonIgnore and
 * return null, false or nothing.
 */
package nc.vo.wa.component.knowledge;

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

@JsonClassAlias("knowledgeinfolist")
@JsonRootName("knowledgeinfolist")
@JsonIgnoreProperties({ "primaryKey", "dirty" }) 
@XStreamAlias(value="knowledgeinfolist")
@JacksonClassSingleElement
public class KnowledgeInfoListVO extends ValueObject implements IMapToVO 
{
	// Starts null, not empty, so callers reading it through getKnowledgeinfolist before anything
	// is set must handle null.
	@JsonProperty("knowledgeinfo")
	@XStreamImplicit(itemFieldName="knowledgeinfo")
	private List<KnowledgeInfoVO> knowledgeinfolist;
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

	public List<KnowledgeInfoVO> getKnowledgeinfolist() {
		return knowledgeinfolist;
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

	// Returns false even when the list is null or holds no entries, unlike ReferDataList, which
	// always reports true.
	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}

	public void setKnowledgeinfolist(List<KnowledgeInfoVO> knowledgeinfolist) {
		this.knowledgeinfolist = knowledgeinfolist;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
