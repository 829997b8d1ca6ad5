/*
 * Carries a list of orders as an orderlist element, each order being a WAGroup. The field is
 * called orderlist in Java but group in output, and in XML its items are written as repeated group
 * children with no wrapper element. The IMapToVO methods are JsonIgnore and only return null or
 * false or do nothing.
 */
package nc.vo.wa.component.order;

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
@JsonClassAlias("orderlist")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("orderlist")
@XStreamAlias("orderlist")
public class OrderListVO extends ValueObject implements IMapToVO {
	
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
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
	
	// Renamed to group for JSON, and XStreamImplicit makes each WAGroup a direct group child of
	// orderlist, so three orders give three sibling group elements.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName="group")
	private List<WAGroup> orderlist;

	// Returns the stored list, not a copy; it is null until setOrderlist is called.
	public List<WAGroup> getOrderlist() {
		return orderlist;
	}

	public void setOrderlist(List<WAGroup> orderlist) {
		this.orderlist = orderlist;
	}
}
