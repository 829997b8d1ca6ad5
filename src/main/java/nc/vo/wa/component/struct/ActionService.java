/*
 * Maps one action type to the list of service details it is offered for. In XML each
 * ServiceDetailVO appears as a repeated servicedetail element directly under actionservice, with
 * no wrapping list element. ActionsService walks these lists to index action types by service
 * code.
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

@JsonRootName(value="actionservice")
@JsonIgnoreProperties(value={"primaryKey", "dirty"})
@XStreamAlias(value="actionservice")
public class ActionService extends ValueObject
{
    @JsonProperty("actiontype")
    @XStreamAlias("actiontype")
	private String m_actiontype;
    
    @JsonProperty("servicedetail")
    @XStreamImplicit(itemFieldName = "servicedetail")
	private List<ServiceDetailVO> m_serviceDetails;
	public String getActiontype()
	{
		return m_actiontype;
	}

	@JsonIgnore
	@Override
	public String getEntityName()
	{
		return null;
	}

	// Returns the held list itself, which is null when no servicedetail entries were read;
	// ActionsService skips such entries.
	public List<ServiceDetailVO> getServiceDetailVO()
	{
		return m_serviceDetails;
	}
 
	public void setActiontype(String m_actiontype)
	{
		this.m_actiontype = m_actiontype;
	}

	public void setServiceDetailVO(List<ServiceDetailVO> m_serviceDetailVO)
	{
		this.m_serviceDetails = m_serviceDetailVO;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException
	{

	}

}
