/*
 * Wraps a list of bill group types for XML or JSON output. setAttributes turns each map in the
 * MyBillGrpType list into an SOGroupTypeVO, in list order, and stores the result as grouptypelist.
 * isnull starts true and is cleared once a list has been stored, so a null map, or one without
 * MyBillGrpType, reports isNull true.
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
 * @Description: 获取单据组
 */
@JsonRootName("billgrptype")
@JsonIgnoreProperties(value = {"primaryKey", "dirty"})
@JsonClassAlias("billgrptype")
@JacksonClassSingleElement
@XStreamAlias("billgrptype")
public class SOBillGrpTypeVO extends ValueObject implements IMapToVO {
	// Each element is written as its own grouptype element in XML and under grouptype in JSON.
	@JsonProperty("grouptype")
	@XStreamImplicit(itemFieldName = "grouptype")
	private List<SOGroupTypeVO> grouptypelist;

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

	public List<SOGroupTypeVO> getGrouptypelist() {
		return grouptypelist;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SOBillGrpTypeVO() ;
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
			// Elements must be maps; each one is passed unchanged to SOGroupTypeVO.setAttributes.
			List<Map> listmap = (List) map.get("MyBillGrpType");
			if (listmap != null) {
				List<SOGroupTypeVO> groupvo = new ArrayList<SOGroupTypeVO>();
				for (Map grouplist : listmap) {
					SOGroupTypeVO groupTypevo = new SOGroupTypeVO() ;
					groupTypevo.setAttributes(grouplist);
					groupvo.add(groupTypevo);

				}
				this.setGrouptypelist(groupvo);
			}
			// An empty MyBillGrpType list still stores an empty list and clears isnull. The check
			// also sees a list set by an earlier call.
			if (this.grouptypelist != null) this.isnull = false;
		}
	}

	public void setGrouptypelist(List<SOGroupTypeVO> grouptypelist) {
		this.grouptypelist = grouptypelist;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
}
