/*
 * Describes one method call under a "method" root: a method name, a list of ParamTagVO parameters
 * and a list of ComponentVO results, each given the same element name in JSON and XStream XML.
 * Only the name and the parameter list have getters and setters; every list starts null until it
 * is set or read in.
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

/**
 *描  述: 元数据的实体类 
 */
@JsonRootName("method")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias("method")
public class MethodParamsVO extends ValueObject {
	// Stored with an m_ prefix but written as "methodname" in both JSON and XML.
	@JsonProperty(value = "methodname")
	@XStreamAlias("methodname")
	private String m_methodname;
	// Each parameter becomes its own repeated "Params" element rather than one wrapped list.
	@XStreamImplicit(itemFieldName = "Params")
	@JsonProperty(value = "Params")
	private List<ParamTagVO> paramlist = null;
	// Has no getter or setter here; the field annotations let XStream and Jackson read and write
	// it directly as repeated "resultvo" elements.
	@XStreamImplicit(itemFieldName = "resultvo")
	@JsonProperty(value = "resultvo")
	private List<ComponentVO> compentvolist = null;

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public String getMethodname() {
		return m_methodname;
	}

	public List<ParamTagVO> getParamlist() {
		return paramlist;
	}

	public void setMethodname(String m_methodname) {
		this.m_methodname = m_methodname;
	}

	public void setParamlist(List<ParamTagVO> paramlist) {
		this.paramlist = paramlist;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
