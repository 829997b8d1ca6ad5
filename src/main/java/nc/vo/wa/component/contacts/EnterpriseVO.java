/*
 * One enterprise group entry holding three strings, egroupid, groupname and psnnum, exchanged as
 * enterprise in JSON and XML. EnterpriseGroupVO creates one per Map in its value list and fills it
 * through setAttributes. The other interface methods return fixed null or false.
 */
package nc.vo.wa.component.contacts;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias ( "enterprise" )
@JsonIgnoreProperties ({"primaryKey","dirty"})
@JsonRootName ( "enterprise" )
@XStreamAlias( "enterprise" )
public class EnterpriseVO extends ValueObject implements IMapToVO  {

	@XStreamAlias("egroupid")
	private String egroupid;

	public String getEgroupid() {
		return egroupid;
	}

	// Has no @JsonIgnore, unlike the other interface getters here, so Jackson can treat it as an
	// entityName property.
	@Override
	public String getEntityName() {
		return null;
	}

	public String getGroupname() {
		return groupname;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getPsnnum() {
		return psnnum;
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
		// A null map, which EnterpriseGroupVO passes on for a null list element, leaves all three
		// fields null. A missing key sets its field to null, and a non-String value throws
		// ClassCastException.
		if(map!=null){
			setEgroupid((String)map.get("egroupid"));
			setGroupname((String)map.get("groupname"));
			setPsnnum((String)map.get("psnnum"));
		}

	}

	public void setEgroupid(String egroupid) {
		this.egroupid = egroupid;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setPsnnum(String psnnum) {
		this.psnnum = psnnum;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@XStreamAlias("groupname")
	private String groupname;

	@XStreamAlias("psnnum")
	private String psnnum;

}
