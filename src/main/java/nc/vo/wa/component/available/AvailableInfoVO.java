/*
 * Holds per-organisation stock figures as a list of OrgnaTpNum, serialised as availableinfo for
 * JSON and XML. setAttributes builds that list from a map of maps and hands each entry to
 * OrgnaTpNum.setAttributes. The isnull flag, hidden from both serialisers, records whether a list
 * is present after a setAttributes call.
 */
package nc.vo.wa.component.available;

import java.util.ArrayList;
import java.util.Iterator;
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

@JacksonClassSingleElement
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonClassAlias("availableinfo")
@JsonRootName("availableinfo")
@XStreamAlias("availableinfo")
public class AvailableInfoVO extends ValueObject implements IMapToVO {

	@JsonProperty("natpnumlist")
	@XStreamImplicit(itemFieldName = "orgnatpnum")
	private List<OrgnaTpNum> natpnumlist;

	// Starts true; setAttributes only ever clears it and never sets it back.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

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
		return new AvailableInfoVO();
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
		return isnull;
	}

	@SuppressWarnings("unchecked")
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		if (map != null) {
			// The map key matches the JSON property name, and each element must be a Map or the
			// cast throws.
			List maplist = (List)map.get("natpnumlist");
			if (maplist != null) {
				natpnumlist = new ArrayList<OrgnaTpNum>();
				Iterator iterator = maplist.iterator();
				while (iterator.hasNext()) {
					Map tempmap = (Map)iterator.next();
					OrgnaTpNum temp = new OrgnaTpNum();
					temp.setAttributes(tempmap);
					natpnumlist.add(temp);
				}
			}
		}
		// This check runs after the map branch, so an empty list, or a list set earlier, also
		// counts as present; a null map leaves the flag as it was.
		if (natpnumlist != null) {
			isnull = false;
		}

	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
