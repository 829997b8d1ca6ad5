/*
 * Wraps a standalone list of SOSaleData rows, serialized as repeated saledata elements under a
 * saledatalist root. setAttributes reads raw maps under the saledatalist key and converts each one
 * through SOSaleData.setAttributes. It then stores the resulting list and clears isnull; until
 * that happens, isNull returns true. The conversion matches the saledata half of
 * QryCurAndReport.setAttributes, so both classes accept the same map shape for sale rows.
 */
package nc.vo.wa.component.sobilldayreport;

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
@JsonClassAlias("saledatalist")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("saledatalist")
@XStreamAlias("saledatalist")
public class SOSaleDataList extends ValueObject implements IMapToVO {

	// There is no wrapper element: XStream writes each row as its own saledata child of the root.
	@JsonProperty("saledata")
	@XStreamImplicit(itemFieldName = "saledata")
	private List<SOSaleData> saleDataList;
	
	// Defaults to true and is left out of both output formats.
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
		return new SOSaleDataList();
	}

	public List<SOSaleData> getSaleDataList() {
		return saleDataList;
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

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		if (map!=null){
			List saledatalist = (List) map.get("saledatalist");
			if (saledatalist!=null){
				List<SOSaleData> sdatalist = new ArrayList<SOSaleData>();
				for (Iterator it = saledatalist.iterator();it.hasNext();){
					// Each element must be a Map or null, and a null element becomes a row with
					// every field null.
					Map rmap = (Map) it.next();
					SOSaleData srData = new SOSaleData();
					srData.setAttributes(rmap);
					sdatalist.add(srData);
				}
				this.setSaleDataList(sdatalist);
				// This line is reached even for an empty list, so isNull returns false once the
				// key exists. It stays false across later calls that lack the key.
				isnull = false;
			}
			
		}
		
	}

	public void setSaleDataList(List<SOSaleData> saleDataList) {
		this.saleDataList = saleDataList;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}

}
