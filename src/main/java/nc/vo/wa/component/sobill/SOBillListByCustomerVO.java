/*
 * Builds a customer's bill list. setAttributes maps each entry of the queryresult list to an
 * SOBillVO and keeps them, in order, in billlist, which serializes as repeated bill elements.
 * isNull reports false whatever the isnull flag holds.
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
 * @Description:获取客户数据构造实体VO
 */
@JsonRootName("billlistbycusotmer")
@JsonIgnoreProperties(value = {"primaryKey", "dirty"})
@JsonClassAlias("billlistbycusotmer")
@JacksonClassSingleElement
@XStreamAlias("billlistbycusotmer")
public class SOBillListByCustomerVO extends ValueObject implements IMapToVO {
	@JsonProperty("bill")
	@XStreamImplicit(itemFieldName = "bill")
	private List<SOBillVO> billlist;

	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public List<SOBillVO> getBilllist() {
		return billlist;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SOBillListByCustomerVO() ;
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
		// Returns false regardless of isnull, so an instance with no bill list still reports as
		// not empty.
		return false;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		if (map != null) {
			// Created before the lookup but stored only when queryresult exists; an empty
			// queryresult stores an empty list.
			List<SOBillVO> billlistvo = new ArrayList<SOBillVO>();

			// Here queryresult must be a list of maps, whereas SOBillDetailVO reads the same key
			// as a map.
			List<Map> listbillmap = (List) map.get("queryresult");
			if (listbillmap != null) {
				for (Map billlistmap : listbillmap) {
					SOBillVO billvo = new SOBillVO();
					billvo.setAttributes(billlistmap);
					billlistvo.add(billvo);
				}
				this.setBilllist(billlistvo);
			}

			if (this.billlist != null) this.isnull = false;
		}
	}

	public void setBilllist(List<SOBillVO> billlist) {
		this.billlist = billlist;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
}
