/*
 * Declares a child element holding a list of ItemVO values, with no entity name and no validation.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName(value="child")
@JsonIgnoreProperties(value={"primaryKey", "dirty"})
@XStreamAlias(value="child")
public  class ChildEntityVO extends ValueObject
{
	// Package-visible and without accessors, so only code in this package reads or sets it.
	ArrayList<ItemVO> ivs;

	@JsonIgnore
	@Override
	public String getEntityName()
	{
		return null;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException
	{

	}
}
