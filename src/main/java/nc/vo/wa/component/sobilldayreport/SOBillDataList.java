/*
 * Wraps a list of SOBillData rows for a response that serializes each row as a repeated billdata
 * element. setAttributes reads the raw list under the billdatalist key and converts every map in
 * it to an SOBillData. It then stores the new list and clears isnull, so isNull tells callers
 * whether such a list was supplied. getNewVO returns a fresh, still-null instance of this class.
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
@JsonClassAlias("billdatalist")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("billdatalist")
@XStreamAlias("billdatalist")
public class SOBillDataList extends ValueObject implements IMapToVO {

	@JsonProperty("billdata")
	@XStreamImplicit(itemFieldName = "billdata")
	private List<SOBillData> billdata;

	// Stays true until setAttributes finds the list key; it is never written to JSON or XML.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public List<SOBillData> getBilldata() {
		return billdata;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new SOBillDataList();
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
			List billdatalist = (List) map.get("billdatalist");
			if (billdatalist != null) {
				List<SOBillData> billdatas = new ArrayList<SOBillData>();
				for (Iterator it = billdatalist.iterator(); it.hasNext();) {
					// Each element must be a Map, and any other type throws ClassCastException. A
					// null element yields a row with all fields null, because
					// SOBillData.setAttributes skips a null map.
					Map smap = (Map) it.next();
					SOBillData billdata = new SOBillData();
					billdata.setAttributes(smap);
					billdatas.add(billdata);
				}
				this.setBilldata(billdatas);
				// For example, a map holding an empty list under billdatalist stores an empty list
				// and still clears the flag.
				isnull = false;
			}

		}

	}

	public void setBilldata(List<SOBillData> billdata) {
		this.billdata = billdata;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}

}
