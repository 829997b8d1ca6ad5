/*
 * Top-level result for the pub organisation navigation, parallel to OrgNavListVO. It holds a count
 * string and a list of PubOrgNavVO items, rooted at puborgnavlist, with each item written as a
 * sibling puborgnav element. It has no isnull field. The IMapToVO members return null or false and
 * setAttributes does nothing, so the object is filled only by the setters or by deserialization.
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

@JacksonClassSingleElement
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("puborgnavlist")
@JsonClassAlias("puborgnavlist")
@XStreamAlias("puborgnavlist")
public class PubOrgNavListVO extends ValueObject implements IMapToVO {

	// A count kept as text; it is neither derived from nor checked against the list.
	private String resultpsncnt;
	// The wire name puborgnav differs from the field name; payload code must use puborgnav.
	@JsonProperty("puborgnav")
	@XStreamImplicit(itemFieldName = "puborgnav")
	private List<PubOrgNavVO> puborgnavlist;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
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

	public List<PubOrgNavVO> getPuborgnavlist() {
		return puborgnavlist;
	}

	public String getResultpsncnt() {
		return resultpsncnt;
	}

	// Not marked @JsonIgnore, unlike the surrounding IMapToVO members.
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
	public void setPuborgnavlist(List<PubOrgNavVO> puborgnavlist) {
		this.puborgnavlist = puborgnavlist;
	}

	public void setResultpsncnt(String resultpsncnt) {
		this.resultpsncnt = resultpsncnt;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
