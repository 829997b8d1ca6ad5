/*
 * Carries a status and description pair, serialized under the root name salaryresult and filled
 * from a result map. setAttributes copies the map's "flag" entry into status and its "des" entry
 * into desc. It then decides emptiness from whether either field is set; isNull reports that
 * decision, and getNewVO supplies a fresh instance. The other IMapToVO queries return null or
 * false.
 */
package nc.vo.wa.component.salarymanagement;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("salaryresult")
@JsonRootName("salaryresult")
@JsonClassAlias("salaryresult")
@JacksonClassSingleElement
@JsonIgnoreProperties({"primaryKey","dirty"})
public class SalaryResultVO extends ValueObject implements IMapToVO {

	private String status;
	
	private String desc;
	
	

	/**
	 * @return status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status 要设置的 status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param desc 要设置的 desc
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SalaryResultVO();
	}
	// True until setAttributes sees a status or a description. XStreamOmitField excludes it from
	// XML and JsonIgnore from JSON.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		// A non-String value under "flag" or "des" throws ClassCastException before either marker
		// check runs.
		if(map!=null){
			this.setStatus((String)map.get("flag"));
			this.setDesc((String)map.get("des"));
		}
		// This check sits outside the null-map guard, so values set earlier through setStatus or
		// setDesc also mark the object non-empty. For example, map {"flag": "0"} gives status "0",
		// desc null and isnull false, while an empty map leaves both fields null and isnull true.
		// Once false, isnull is never set back to true.
		if(this.getDesc()!=null||this.getStatus()!=null){
			isnull = false;
		}
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	
	@JsonIgnore
	@Override
	public boolean isNull() {
		return isnull;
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
	public void validate() throws ValidationException {
		
	}

}
