/*
 * Collects a named group of bills: setAttributes takes the name from "groupname" and passes each
 * map under "grouplist" to a new SOBillVO's setAttributes. The result is written out as a "group"
 * element, with the name as the XML attribute "name" (JSON "@name") and the bills as repeated
 * "bill" elements. Unlike its sibling classes, it implements IMapToVO without extending
 * ValueObject.
 */
package nc.vo.wa.component.sobill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonClassAlias("group")
@XStreamAlias("group")
@JsonRootName("group")
@JsonIgnoreProperties(value = {"primaryKey",
		"dirty"})
public class SOGroupVO implements IMapToVO {
	// The "@name" JSON key and the XStreamAsAttribute annotation keep the group name as an
	// attribute rather than a child element.
	@JsonProperty("@name")
	@XStreamAlias("name")
	@XStreamAsAttribute
	private String groupname;
	@JsonProperty("bill")
	@XStreamImplicit(itemFieldName = "bill")
	private List<SOBillVO> billlist;
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public List<SOBillVO> getBilllist() {
		return billlist;
	}
	public void setBilllist(List<SOBillVO> billlist) {
		this.billlist = billlist;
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
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue) {
		if(mapvalue != null){
			// This local shadows the field and is stored only when "grouplist" is present, so a
			// map without that key keeps any bill list set earlier.
			List<SOBillVO> billlist = new ArrayList<SOBillVO>();
			String groupname = (String)mapvalue.get("groupname");
			List<Map<String, String>> grouplist = (List<Map<String, String>>)mapvalue.get("grouplist");
			if(grouplist != null){
				for (Map<String, String> map : grouplist) {
					SOBillVO  vo = new SOBillVO();
					vo.setAttributes(map);
					billlist.add(vo);
				}
				this.setBilllist(billlist);
			}
			// Runs whether or not "grouplist" exists, so a missing "groupname" key overwrites any
			// earlier name with null.
			this.setGroupname(groupname);

		}
	}
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}
	@JsonIgnore
	@Override
	public boolean isNull() {
		// Always reports non-empty, even when no bills were loaded.
		return false;
	}

}
