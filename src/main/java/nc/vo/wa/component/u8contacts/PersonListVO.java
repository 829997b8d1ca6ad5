/*
 * Wraps a list of PersonVO records under the root personlist, each written as a repeated person
 * element in JSON and XML. It has no getter or setter for the list, so only the serializers, which
 * reach the annotated private field, can fill or read it. The IMapToVO members are stubs.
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
@JsonRootName("personlist")
@JsonClassAlias("personlist")
@XStreamAlias("personlist")
public class PersonListVO extends ValueObject implements IMapToVO {

	// The @JsonProperty on the private field is what lets Jackson see it without accessors;
	// XStream reads fields directly.
	@JsonProperty("person")
	@XStreamImplicit(itemFieldName = "person")
	private List<PersonVO> personlist;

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

	// Carries no @JsonIgnore, unlike the other overridden members here.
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

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
