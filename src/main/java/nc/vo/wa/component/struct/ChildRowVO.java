/*
 * Represents one child row as a list of ItemVO key/value pairs, and can be filled from a plain map
 * through setAttributes. It is named row in JSON and childrow in XStream, and each pair is written
 * as a repeated item element. The other IMapToVO methods return null or false, so the object
 * offers no key, no attribute map and no new-instance factory.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonClassAlias(value="row")
@JsonIgnoreProperties(value={"primaryKey", "dirty"})
@JsonRootName(value="row")
@XStreamAlias(value="childrow")

public class ChildRowVO extends ValueObject implements IMapToVO {

	@JsonProperty("item")
	@XStreamImplicit(itemFieldName="item")
	private List<ItemVO> item;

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

	public List<ItemVO> getItem() {
		return item;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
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
		return false;
	}

	// Replaces the item list with one ItemVO per map entry, key then value, in the map's iteration
	// order; {a: 1} yields the single item (a, 1). A null map leaves the existing list unchanged,
	// and values are treated as strings.
	@JsonIgnore
	@Override
	public void setAttributes(final Map map) {
		if (map != null) {
			List<ItemVO> list = new ArrayList();
			for (final Map.Entry<String, String> entry : (Set<Map.Entry>) map.entrySet()) {
				list.add(new ItemVO(entry.getKey(), entry.getValue()));
			}
			setItem(list);
		}
	}

	public void setItem(final List<ItemVO> item) {
		this.item = item;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
}
