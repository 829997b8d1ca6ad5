/*
 * Wraps a request to one service: a service code plus a list of ParamTagVO parameters, written
 * under a "reqparams" root in JSON and XStream XML.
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

@JsonRootName(value = "reqparams")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias("reqparams")
public class ReqParamsVO extends ValueObject {

	// Only an XStream alias is given; Jackson takes the JSON name from the getServicecode and
	// setServicecode pair, which also yields servicecode.
	@XStreamAlias("servicecode")
	private String servicecode;

	// Each parameter is emitted as a repeated "Params" element with no enclosing list element; the
	// list stays null until set.
	@JsonProperty(value = "Params")
	@XStreamImplicit(itemFieldName = "Params")
	private List<ParamTagVO> paramlist = null;

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public List<ParamTagVO> getParamlist() {
		return paramlist;
	}

	public String getServicecode() {
		return servicecode;
	}

	public void setParamlist(List<ParamTagVO> paramlist) {
		this.paramlist = paramlist;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
