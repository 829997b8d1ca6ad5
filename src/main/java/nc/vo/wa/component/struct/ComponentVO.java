/*
 * Describes a component by name, a VO class, and a flag saying whether it returns an object. The
 * class is read from the classname field. setVoclassInstance then creates an instance of that
 * class, and getNewVo asks this instance for a new IMapToVO. The created instance is excluded from
 * JSON and XML.
 */
package nc.vo.wa.component.struct;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonRootName(value="componentvo")
@JsonIgnoreProperties(value={"primaryKey", "dirty"})
@XStreamAlias(value="componentvo")
public class ComponentVO extends ValueObject
{
	@JsonProperty("classname")
	@XStreamAlias(value="classname")
    private Class voclass;
	@JsonProperty("isreturn")
	@XStreamAlias(value="isreturn")
    private boolean returnobject;
	@XStreamAlias(value="name")
    private String name;

	@XStreamOmitField
	@JsonIgnore
    private IMapToVO voObject;

	@JsonIgnore
	@Override
	public String getEntityName()
	{
		return null;
	}

	public String getName()
	{
		return name;
	}

	// Needs setVoclassInstance to have run first; until then the instance is null and this call
	// throws NullPointerException.
	@SuppressWarnings("rawtypes")
	public IMapToVO getNewVo()
	{
		return voObject.getNewVO();
	}

	@SuppressWarnings("rawtypes")
	public Class getVoclass()
	{
		return voclass;
	}

	public boolean isReturnobject()
	{
		return returnobject;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setReturnobject(boolean returnobject)
	{
		this.returnobject = returnobject;
	}

	// Uses the class's no-argument constructor and casts the result to IMapToVO. This throws if
	// the class cannot be created or does not implement IMapToVO.
	public void setVoclassInstance() throws Exception
	{
		voObject = (IMapToVO)voclass.newInstance();
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException
	{

	}
}
