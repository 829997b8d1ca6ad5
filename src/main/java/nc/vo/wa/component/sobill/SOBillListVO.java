/*
 * Groups bills by bill date for list display. setAttributes passes the queryresult list of string
 * maps to DateUtil.getGroupsForSaleOrder with the key billdate. Each returned entry then becomes
 * an SOGroupVO whose groupname is the entry key and whose grouplist is that entry's bills. Groups
 * follow the iteration order of the map DateUtil returns, and isnull is cleared only when at least
 * one group was built.
 */
package nc.vo.wa.component.sobill;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.util.DateUtil;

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
 * @Description: 获取单据列表
 */
@JsonRootName("billlist")
@JsonIgnoreProperties(value = {"primaryKey", "dirty"})
@JsonClassAlias("billlist")
@JacksonClassSingleElement
@XStreamAlias("billlist")
public class SOBillListVO extends ValueObject implements IMapToVO {
	// Each group is written as its own group element in XML and under group in JSON.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<SOGroupVO> group;

	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public List<SOGroupVO> getGroup() {
		return group;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SOBillListVO();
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
			List<SOGroupVO> groupVolist = new ArrayList<SOGroupVO>();
			List<Map<String, String>> listbillmap = (List) map.get("queryresult");
			if (listbillmap != null) {
				//按单据日期分组
				Map<String, List<Map<String, String>>> billlist = DateUtil.getGroupsForSaleOrder(listbillmap, "billdate");
				// Each group's bills are handed on as the same list DateUtil returned, under
				// grouplist, with the date key under groupname.
				for (Iterator<Map.Entry<String, List<Map<String, String>>>> it = billlist.entrySet().iterator(); it.hasNext(); ) {
					SOGroupVO groupvo = new SOGroupVO();
					Map<String, Object> groupMap = new LinkedHashMap<String, Object>();
					Map.Entry<String, List<Map<String, String>>> billlistitem = it.next();
					groupMap.put("groupname", billlistitem.getKey());
					groupMap.put("grouplist", billlistitem.getValue());
					groupvo.setAttributes(groupMap);
					groupVolist.add(groupvo);
				}
				this.setGroup(groupVolist);
			}
			// If DateUtil returns no groups, group is set to an empty list but isNull stays true,
			// because this check also requires a size above zero.
			if (this.group != null && this.group.size() > 0) this.isnull = false;
		}

	}

	public void setGroup(List<SOGroupVO> group) {
		this.group = group;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
}
