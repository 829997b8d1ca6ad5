/*
 * Describes a component together with its service setup. It has the same identity, version and
 * nested component fields as the instance form, plus a service class name, an actions-service
 * block and a two-level lookup of service details. The Class object and the lookup map are kept
 * out of JSON and XML. A deserialized copy therefore carries only the class name and the actions
 * block until code calls setServiceclass and setActSerCodeSerdetail. getServiceDetail works only
 * once the map has been set.
 */
package nc.vo.wa.component.struct;

import java.util.HashMap;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/** 构件服务vo，包括构件信息，服务参数等信息集合
 */
@JsonRootName("wacomponent")
@XStreamAlias("wacomponent")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
public class WAComponentServiceVO extends ValueObject {

	// Same stream version value as the instance form; Java serialization checks it when reading
	// stored copies.
	@JsonIgnore
	private static final long serialVersionUID = 8677697800250792858L;

	@JsonProperty("componenttype")
	@XStreamAlias("componenttype")
	private String m_componentType ;

	@JsonProperty("componentname")
	@XStreamAlias("componentname")
	private String m_componentName;

	@JsonProperty("componentid")
	@XStreamAlias("componentid")
	private String m_componentid;

	@JsonProperty("componentvos")
	@XStreamImplicit(itemFieldName = "componentvos")
	private List<ComponentVO> m_componentvos;

	@JsonProperty("bustype")
	@XStreamAlias("bustype")
	private String m_bustype = null;

	@JsonProperty("version")
	@XStreamAlias("version")
	private String m_componentVersion;

	@JsonProperty("processplugin")
	@XStreamAlias("processplugin")
	private String m_processplugin = null;

	// Only the name of the service class is serialized; the matching Class object is held in
	// m_serviceclass.
	@JsonProperty("serviceclassname")
	@XStreamAlias("serviceclassname")
	private String m_serviceclassname;//NC的构件服务实现类

	// Left out of both formats; only setServiceclass fills it.
	@JsonIgnore
	@XStreamOmitField
	private Class m_serviceclass;

	@JsonProperty("assinfo")
	@XStreamAlias("assinfo")
	private AssInfoVO m_assinfoparamstags;

	@JsonProperty("actionsservice")
	@XStreamAlias("actionsservice")
	private ActionsService m_actionsservice;

	// The outer key is an action code and the inner key a service code, as getServiceDetail reads
	// it.
	@JsonIgnore
	@XStreamOmitField
	private HashMap<String, HashMap<String, ServiceDetailVO>> actSerCodeSerdetail;

	public HashMap<String, HashMap<String, ServiceDetailVO>> getActSerCodeSerdetail() {
		return actSerCodeSerdetail;
	}

	public ActionsService getActionsService() {
		return m_actionsservice;
	}

	public AssInfoVO getAssinfoparamstags() {
		return m_assinfoparamstags;
	}

	public String getComponentName() {
		return m_componentName;
	}

	public String getComponentType() {
		return m_componentType;
	}

	public String getComponentVersion() {
		return m_componentVersion;
	}

	public String getComponentid() {
		return m_componentid;
	}

	// Returns the stored list itself, so changes made by callers show in this object.
	public List<ComponentVO> getComponentvos() {
		return m_componentvos;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	// Looks up the action first, then the service within it. If action a1 holds service s1,
	// getServiceDetail(a1, s1) returns that entry and getServiceDetail(a1, s9) returns null. A
	// NullPointerException follows if the map was never set or has no entry for actionCode.
	public ServiceDetailVO getServiceDetail(String actionCode,
			String serviceCode) {
		return actSerCodeSerdetail.get(actionCode).get(serviceCode);
	}

	public Class getServiceclass() {
		return m_serviceclass;
	}

	public String getServiceclassname() {
		return m_serviceclassname;
	}

	public void setActSerCodeSerdetail(
			HashMap<String, HashMap<String, ServiceDetailVO>> actSerCodeSerdetail) {
		this.actSerCodeSerdetail = actSerCodeSerdetail;
	}

	public void setActionsService(ActionsService m_actionsservice) {
		this.m_actionsservice = m_actionsservice;
	}

	public void setAssinfoparamstags(AssInfoVO m_assinfoparamstags) {
		this.m_assinfoparamstags = m_assinfoparamstags;
	}

	public void setComponentName(String m_componentName) {
		this.m_componentName = m_componentName;
	}

	public void setComponentType(String m_componentType) {
		this.m_componentType = m_componentType;
	}

	public void setComponentVersion(String m_componentVersion) {
		this.m_componentVersion = m_componentVersion;
	}

	public void setComponentid(String m_componentid) {
		this.m_componentid = m_componentid;
	}

	public void setComponentvos(List<ComponentVO> m_componentvos) {
		this.m_componentvos = m_componentvos;
	}

	public void setServiceclass(Class m_serviceclass) {
		this.m_serviceclass = m_serviceclass;
	}

	public void setServiceclassname(String m_serviceclassname) {
		this.m_serviceclassname = m_serviceclassname;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see java.lang.Object#toString()
	 */
	@JsonIgnore
	@Override
	public String toString() {
		// Gives the same slash-joined id/type/name text as the instance form, so both print alike.
		return this.m_componentid + "/" + this.m_componentType + "/"
				+ this.m_componentName;
	}

	/**
	 * @throws ValidationException
	 * @see nc.vo.pub.ValueObject#validate()
	 */
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
}
