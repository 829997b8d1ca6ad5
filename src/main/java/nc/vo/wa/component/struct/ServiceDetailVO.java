/*
 * Bundles one service's description: its code, implementing class name and product type id, the
 * ComponentVO actions, the MethodParamsVO method, the ReqParamsVO request and the ResResultVO
 * result. Each field has the same name in JSON and XStream XML, but some Java accessors differ
 * from it, e.g. actionvos is reached through getComponentvos and m_paramstags through
 * getParamstags.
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

@JsonRootName(value = "servicedetail")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "servicedetail")
public class ServiceDetailVO extends ValueObject {
	// Each ComponentVO becomes a repeated "actionservicevos" element with no wrapping list; null
	// until set.
	@JsonProperty(value = "actionservicevos")
	@XStreamImplicit(itemFieldName = "actionservicevos")
	private List<ComponentVO> actionvos;
	// Nested as a "method" element holding the method name, parameters and results.
	@JsonProperty(value = "method")
	@XStreamAlias(value = "method")
	private MethodParamsVO m_methodparamstags;
	// Request side of the service: the service code and its ParamTagVO inputs.
	@JsonProperty(value = "reqparams")
	@XStreamAlias(value = "reqparams")
	private ReqParamsVO m_paramstags;
	@JsonProperty(value = "producttypeid")
	@XStreamAlias(value = "producttypeid")
	private String m_producttypeid;
	// Result side of the service: flag, description, per-code results and data.
	@JsonProperty(value = "resresult")
	@XStreamAlias(value = "resresult")
	private ResResultVO m_resresulttags;
	@JsonProperty(value = "serviceclassname")
	@XStreamAlias(value = "serviceclassname")
	private String m_serviceclassname;
	@JsonProperty(value = "servicecode")
	@XStreamAlias(value = "servicecode")
	private String m_servicecode;

	// Accessor name differs from the serialized name actionservicevos; Java callers use
	// getComponentvos and setComponentvos.
	public List<ComponentVO> getComponentvos() {
		return actionvos;
	}

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public MethodParamsVO getMethodparamstags() {
		return m_methodparamstags;
	}

	public ReqParamsVO getParamstags() {
		return m_paramstags;
	}

	public String getProducttypeid() {
		return m_producttypeid;
	}

	public ResResultVO getResresulttags() {
		return m_resresulttags;
	}

	public String getServiceclassname() {
		return m_serviceclassname;
	}

	public String getServicecode() {
		return m_servicecode;
	}

	public void setComponentvos(List<ComponentVO> actionvos) {
		this.actionvos = actionvos;
	}

	public void setMethodparamstags(MethodParamsVO m_methodparamstags) {
		this.m_methodparamstags = m_methodparamstags;
	}

	public void setParamstags(ReqParamsVO m_paramstags) {
		this.m_paramstags = m_paramstags;
	}

	public void setProducttypeid(String m_producttypeid) {
		this.m_producttypeid = m_producttypeid;
	}

	public void setResresulttags(ResResultVO m_resresulttags) {
		this.m_resresulttags = m_resresulttags;
	}

	public void setServiceclassname(String m_serviceclassname) {
		this.m_serviceclassname = m_serviceclassname;
	}

	public void setServicecode(String m_servicecode) {
		this.m_servicecode = m_servicecode;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
