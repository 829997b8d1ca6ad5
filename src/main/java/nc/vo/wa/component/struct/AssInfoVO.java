/*
 * Carries a list of ParamTagVO parameters under the assinfo element. In XML they are written as
 * repeated Params elements with no wrapper, and in JSON they are read from the Params key.
 */
package nc.vo.wa.component.struct;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonRootName(value = "assinfo")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@XStreamAlias(value = "assinfo")
public class AssInfoVO extends ValueObject {
	// Starts as null and stays null unless a list is set or deserialized, so callers iterating it
	// must allow for null.
	@JsonProperty("Params")
	@XStreamImplicit(itemFieldName = "Params")
	private List<ParamTagVO> paramlist = null;

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public List<ParamTagVO> getParamlist() {
		return paramlist;
	}

	public void setParamlist(final List<ParamTagVO> paramlist) {
		this.paramlist = paramlist;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
