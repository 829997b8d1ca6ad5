/*
 * Wraps a list of WAGroup objects so a set of groups can travel as one contactlist root in JSON or
 * XML. Only the group list carries data. The interface methods return fixed null or false and
 * setAttributes leaves the list unchanged, so setGroup or deserialization fills it.
 */
package nc.vo.wa.component.contacts;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.WAGroup;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JacksonClassSingleElement
@JsonClassAlias ( "contactlist" )
@JsonIgnoreProperties ({"primaryKey","dirty"})
@JsonRootName ( "contactlist" )
@XStreamAlias( "contactlist" )
public class ContactList extends ValueObject implements IMapToVO{

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public List<WAGroup> getGroup() {
		return group;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@Override
	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setGroup(List<WAGroup> group) {
		this.group = group;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

	// XStreamImplicit writes each WAGroup as a sibling group element directly under contactlist,
	// with no wrapper element; JSON uses the key group. getGroup returns a null list as it is,
	// with no empty-list default.
	@JsonProperty ( "group" )
	@XStreamImplicit ( itemFieldName = "group" )
	private List<WAGroup> group;

}
