/*
 * Wraps daily sales rows in a list: setAttributes reads the maps under "saledatalist", turns each
 * into an SOSaleData, stores the list, and clears the isnull flag. The result is written out as a
 * "saledatalist" element with repeated "saledata" children, and isNull stays true until a list has
 * been loaded from a map.
 */
package nc.vo.wa.component.sobilldayanalysis;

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
 * 销售开票日统计list的封装值对象
 */
@JacksonClassSingleElement
@JsonClassAlias("saledatalist")
@XStreamAlias("saledatalist")
@JsonRootName("saledatalist")
@JsonIgnoreProperties(value = {"primaryKey",
		"dirty"})
public class SOSaleDataList extends ValueObject implements IMapToVO {

	@JsonProperty("saledata")
	@XStreamImplicit(itemFieldName = "saledata")
	private List<SOSaleData> saleDataList;

    // Starts true and is cleared only inside setAttributes, so setSaleDataList alone leaves isNull
    // true; both serializers skip this field.
    @JsonIgnore
    @XStreamOmitField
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

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns a fresh instance whose isNull is still true.
		return new SOSaleDataList();
	}

	public List<SOSaleData> getSaleDataList() {
		return saleDataList;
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
			// The input key matches the root element name; a value that is not a List throws
			// ClassCastException at this cast.
			List<Map> list = (List<Map>)map.get("saledatalist");
			if(list != null){
				List<SOSaleData> vos = new ArrayList<SOSaleData>();
				for (Map map1 : list) {
					// A null element still adds a row, with every field null, since
					// SOSaleData.setAttributes ignores a null map.
					SOSaleData data = new SOSaleData();
					data.setAttributes(map1);
					vos.add(data);
				}
				this.setSaleDataList(vos);
				// Cleared whenever the list key is present, even for an empty list, which stores
				// an empty list and makes isNull false; a map without the key leaves both the list
				// and the flag unchanged.
				isnull = false;
			}
		}
	}

	public void setSaleDataList(List<SOSaleData> saleDataList) {
		this.saleDataList = saleDataList;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}


}
