/*
 * Wraps a list of MaterialVO serialised as availabledlist, with each item written as a repeated
 * material element. setAttributes turns the map entry materialList, a list of maps, into
 * MaterialVO objects, each filled by MaterialVO.setAttributes. It clears the isnull flag once a
 * list exists.
 */
package nc.vo.wa.component.available;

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

@JacksonClassSingleElement
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonClassAlias("availabledlist")
@JsonRootName("availabledlist")
@XStreamAlias("availabledlist")
public class AvailabledListVO extends ValueObject implements IMapToVO {
	@JsonProperty("material")
	@XStreamImplicit(itemFieldName = "material")
	private List<MaterialVO> materialList;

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

	public List<MaterialVO> getMaterialList() {
		return materialList;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new AvailabledListVO();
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

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		if (map != null) {
			// The map key is materialList, unlike the JSON name material, so callers must supply
			// that key.
			List maplist = (List)map.get("materialList");
			List<MaterialVO> list = null;
			if (maplist != null) {
				list = new ArrayList<MaterialVO>();
				// Example: two maps in the list give two MaterialVO objects in the same order.
				for (int i = 0; i < maplist.size(); i++) {
					MaterialVO vo = new MaterialVO();
					vo.setAttributes((Map)maplist.get(i));
					list.add(vo);
				}
			}
			// Called even when the key is absent, so a non-null map without materialList sets the
			// list to null.
			setMaterialList(list);
			// An empty list still clears isnull, and once cleared it stays false, even if a later
			// call sets the list to null.
			if (materialList != null) {
				isnull = false;
			}
		}
	}

	public void setMaterialList(List<MaterialVO> materialList) {
		this.materialList = materialList;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

}
