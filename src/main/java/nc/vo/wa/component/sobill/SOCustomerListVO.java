/*
 * Builds a list of customer value objects from a raw map and exposes it for JSON and XStream
 * output as "customerlist", with each entry written as a "customer" element. setAttributes reads
 * the maps under "queryresult" and turns each into an SOCustomerVO through that class's own
 * setAttributes. It then stores the list and clears the isnull flag, so isNull reports true until
 * a list is held.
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
 * 销售开票查询的客户档案list的封装值对象
 */
@JacksonClassSingleElement
@JsonClassAlias("customerlist")
@XStreamAlias("customerlist")
@JsonRootName("customerlist")
@JsonIgnoreProperties(value = {"primaryKey",
		"dirty"})
public class SOCustomerListVO extends ValueObject implements IMapToVO  {

	public SOCustomerListVO() {
		super();
	}
	@JsonProperty("customer")
	@XStreamImplicit(itemFieldName = "customer")
	private List<SOCustomerVO> customerlist;

    // Starts true and is cleared only inside setAttributes, so calling setCustomerlist alone
    // leaves isNull true; both serializers skip this field.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public List<SOCustomerVO> getCustomerlist() {
		return customerlist;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns a fresh instance whose isNull is still true.
		return new SOCustomerListVO();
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
		return isnull;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {

		if(map != null){
			// Unchecked cast: if the value under "queryresult" is not a List, a ClassCastException
			// is thrown here.
			List<Map> list = (List<Map>)map.get("queryresult");
			if(list != null){
				List<SOCustomerVO> volist = new ArrayList<SOCustomerVO>();
				for (Map map1 : list) {
					// A null element in the list still yields an SOCustomerVO, with both fields
					// null, because its setAttributes ignores a null map.
					SOCustomerVO customervo = new SOCustomerVO();
					customervo.setAttributes(map1);
					volist.add(customervo);
				}
				setCustomerlist(volist);
			}
			// Tests the field rather than the local list, so a list stored earlier by
			// setCustomerlist also clears the flag when "queryresult" is absent; an empty
			// "queryresult" list stores an empty list and clears it too.
			if(customerlist != null){
				isnull = false;
			}
		}
	}

	public void setCustomerlist(List<SOCustomerVO> customerlist) {
		this.customerlist = customerlist;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
