/*
 * Holds one action entry: its action type, whether and how its result is encrypted, and the
 * request parameter and response result objects attached to it. Both JSON and XStream serialize it
 * under the element name actionservice, the same root name ActionService uses. The ValueObject
 * bookkeeping fields primaryKey and dirty are kept out of JSON. Actions lists these entries and
 * filters them by action type and by the service code found in the request parameters.
 */
package nc.vo.wa.component.struct;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName(value="actionservice")
@JsonIgnoreProperties(value={"primaryKey", "dirty"})
@XStreamAlias(value="actionservice")
public class Action extends ValueObject
{

	public String getResultencrypttype() {
		return resultencrypttype;
	}

	public void setResultencrypttype(String resultencrypttype) {
		this.resultencrypttype = resultencrypttype;
	}
	
	@JsonProperty("actiontype")
	@XStreamAlias("actiontype")
    private String actiontype;
	@JsonProperty("isresultencrypt")
    @XStreamAlias("isresultencrypt")
	private String isresultencrypt;
	
	@JsonProperty("resultencrypttype")
    @XStreamAlias("resultencrypttype")
	private String resultencrypttype;

	
    @JsonProperty("reqparams")
    @XStreamAlias("reqparams")
    private ReqParamsVO m_paramstags;
    @JsonProperty("resresult")
    @XStreamAlias("resresult")
    private ResResultVO resresulttags;
    
    
    
    
	public String getActiontype()
	{
		return actiontype;
	}

	@JsonIgnore
	@Override
	public String getEntityName()
	{
		return null;
	}


	// Actions.getActions reads the service code from this object, so any action passed through
	// that filter needs it set.
	@JsonIgnore
	public ReqParamsVO getParamstags()
	{
		return m_paramstags;
	}

	public ResResultVO getResresulttags()
	{
		return resresulttags;
	}

	public void setActiontype(String m_actiontype)
	{
		this.actiontype = m_actiontype;
	}

	@JsonIgnore
	public void setParamstags(ReqParamsVO m_paramstags)
	{
		this.m_paramstags = m_paramstags;
	}

	public void setResresulttags(ResResultVO m_resresulttags)
	{
		this.resresulttags = m_resresulttags;
	}

	// Validation is empty, so any field values, including nulls, pass.
	@JsonIgnore
	@Override
	public void validate() throws ValidationException
	{

	}

}
