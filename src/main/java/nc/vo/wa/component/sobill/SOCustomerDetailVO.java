/*
 * Assembles a customer's detail. setAttributes takes the name from cname and turns each map in
 * Contactinfolist into an SOContactPersonVO, keeping list order. The contacts serialize as
 * repeated contactperson elements next to cname. isnull is cleared only once a contact list has
 * been stored, so a customer with a name but no Contactinfolist still reports isNull true.
 */
package nc.vo.wa.component.sobill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * @Description: 获取客户信息，包含客户信息与联系人，组装对象
 */
@JsonRootName("customerdetail")
@JsonIgnoreProperties(value = {"primaryKey", "dirty"})
@JsonClassAlias("customerdetail")
@JacksonClassSingleElement
@XStreamAlias("customerdetail")
public class SOCustomerDetailVO extends ValueObject implements IMapToVO {

	@JsonProperty("cname")
	@XStreamAlias("cname")
	private String cname;


	@JsonProperty("contactperson")
	@XStreamImplicit(itemFieldName = "contactperson")
	private List<SOContactPersonVO> contactprslist;
	// Left out of both XML and JSON; true until setAttributes stores a contact list.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public String getCname() {
		return cname;
	}

	public List<SOContactPersonVO> getContactprslist() {
		return contactprslist;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SOCustomerDetailVO();
	}

	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return this.isnull;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		if (map != null) {
			List<SOContactPersonVO> contactprslistvo = new ArrayList<SOContactPersonVO>();
			String customername = (String) map.get("cname");
			// Set before the contact lookup, so cname is overwritten, with null if the key is
			// absent, even when the map has no contacts.
			this.setCname(customername);
			// Contactinfolist must hold maps. An empty list stores an empty contact list and still
			// clears isnull.
			List<Map> contactinfomap = (List) map.get("Contactinfolist");
			if (contactinfomap != null) {
				for (Map map1 : contactinfomap) {
					SOContactPersonVO contactvo = new SOContactPersonVO();
					contactvo.setAttributes(map1);
					contactprslistvo.add(contactvo);
				}
				this.setContactprslist(contactprslistvo);
			}
			if (this.contactprslist != null) {
				this.isnull = false;
			}
		}
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setContactprslist(List<SOContactPersonVO> contactprslist) {
		this.contactprslist = contactprslist;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
}
