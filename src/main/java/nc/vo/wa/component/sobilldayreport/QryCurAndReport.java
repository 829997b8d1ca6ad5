/*
 * Combines a list of currencies and a list of sale rows into one response object, which serializes
 * each element as a repeated currdata or saledata entry. setAttributes reads two raw lists of maps
 * and turns each map into a CurrData or SOSaleData through that class's own setAttributes. It also
 * clears the isnull flag when either list is present, and isNull reports that flag. A fresh
 * instance therefore counts as null until a map supplies at least one list.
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
@JsonClassAlias("qrycurandreport")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("qrycurandreport")
@XStreamAlias("qrycurandreport")
public class QryCurAndReport extends ValueObject implements IMapToVO {

	// XStreamImplicit writes each element directly as a currdata child, with no wrapper element
	// around the list.
	@JsonProperty("currdata")
	@XStreamImplicit(itemFieldName = "currdata")
	private List<CurrData> currlist;

	@JsonProperty("saledata")
	@XStreamImplicit(itemFieldName = "saledata")
	private List<SOSaleData> saledatalist;

	// Starts true and is cleared only by setAttributes; it is left out of both JSON and XML.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public List<CurrData> getCurrlist() {
		return currlist;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new QryCurAndReport();
	}

	public List<SOSaleData> getSaledatalist() {
		return saledatalist;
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
		if (map != null) {
			// The map keys read here are currlist and saledatalist, not the currdata and saledata
			// names used when serializing.
			List currlist = (List) map.get("currlist");
			if (currlist != null) {

				List<CurrData> currdatalist = new ArrayList<CurrData>();
				for (Iterator it = currlist.iterator(); it.hasNext();) {
					Map currmap = (Map) it.next();
					CurrData cdata = new CurrData();
					cdata.setAttributes(currmap);
					currdatalist.add(cdata);
				}
				this.setCurrlist(currdatalist);
				// The flag is cleared as soon as the key is present, so an empty list still marks
				// the object non-null. A later call without the key keeps both the earlier list
				// and the flag.
				isnull = false;
			}
			List saledatalist = (List) map.get("saledatalist");
			if (saledatalist != null) {

				List<SOSaleData> sodatalist = new ArrayList<SOSaleData>();
				for (Iterator it = saledatalist.iterator(); it.hasNext();) {
					Map currmap = (Map) it.next();
					SOSaleData cdata = new SOSaleData();
					cdata.setAttributes(currmap);
					sodatalist.add(cdata);
				}
				this.setSaledatalist(sodatalist);
				isnull = false;
			}

		}
	}

	public void setCurrlist(List<CurrData> currlist) {
		this.currlist = currlist;
	}

	public void setSaledatalist(List<SOSaleData> saledatalist) {
		this.saledatalist = saledatalist;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

}
