/*
 * Holds one component instance for JSON and XML exchange: its type, name, id and version, a nested
 * component list, an assist-info block and actions. Field annotations map each of these to a short
 * lowercase element name. The accessors read and write the fields directly, with no checks, and
 * validate accepts any state.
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

/**构件的信息
 */

@JsonRootName("wacomponent")
@XStreamAlias("wacomponent")
@JsonIgnoreProperties(value={"primaryKey","dirty"})
public class WAComponentInstanceVO extends ValueObject {

	// Fixed stream version for Java serialization; keep it unchanged only while the field layout
	// stays compatible with copies already stored or sent.
	private static final long serialVersionUID = 8677697800250792858L;
	
	@JsonProperty("componenttype")
	@XStreamAlias("componenttype")
 private String m_componentType;
 
	@JsonProperty("componentname")
	@XStreamAlias("componentname")
 private String m_componentName;
 
	@JsonProperty("componentid")
	@XStreamAlias("componentid")
 private String m_componentid;
 
	// XStreamImplicit writes each list element as a repeated componentvos element with no wrapping
	// element, while JSON writes one componentvos array.
	@JsonProperty("componentvos")
	@XStreamImplicit(itemFieldName="componentvos")
 private List<ComponentVO> m_componentvos;
 
	@JsonProperty("bustype")
	@XStreamAlias("bustype")
 private String m_bustype=null;
 
	@JsonProperty("version")
	@XStreamAlias("version")
 private String m_componentVersion;
	
	@JsonProperty("processplugin")
	@XStreamAlias("processplugin")
 private String m_processplugin=null;
 
	@JsonProperty("assinfo")
	@XStreamAlias("assinfo")
 private AssInfoVO m_assinfoparamstags;
 
	@JsonProperty("actions")
	@XStreamAlias("actions")
 private Actions m_actions;

// This ignore marks only the accessor; XStream reads and writes the field itself under the name
// actions.
@JsonIgnore
public Actions getActions() {
		return m_actions;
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

/* （非 Javadoc）
 * @see nc.vo.pub.ValueObject#getEntityName()
 */
@JsonIgnore
@Override
public String getEntityName() {
	return null;
}
	

@JsonIgnore
public void setActions(Actions m_actions) {
	this.m_actions = m_actions;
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

/* （非 Javadoc）
 * @see java.lang.Object#toString()
 */
@JsonIgnore
@Override
public String toString() {
	// Joins id, type and name with slashes: id c1, type list and name Orders give c1/list/Orders,
	// and an unset field appears as the text null.
	return this.m_componentid+"/"+this.m_componentType+"/"+this.m_componentName;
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
