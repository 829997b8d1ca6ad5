/*
 * Holds one currency record (currid, currname and csymbol) as three strings, filled by setters or
 * from a map through setAttributes, and serialized to JSON and XML under the name currdata.
 * QryCurAndReport builds one of these for each map in its currlist entry.
 */
package nc.vo.wa.component.sobilldayreport;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * These annotations give the class the same alias in JSON and XStream XML, and keep the primaryKey
 * and dirty properties out of JSON output.
 */
@JsonClassAlias("currdata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("currdata")
@XStreamAlias("currdata")
public class CurrData extends ValueObject implements IMapToVO {

	private String currid;// 币种主键

	private String currname;// 币种名称
	
	private String csymbol;// 币种符号


	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getCsymbol() {
		return csymbol;
	}

	public String getCurrid() {
		return currid;
	}

	public String getCurrname() {
		return currname;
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
		if (map != null) {
			this.csymbol = (String) map.get("csymbol");
			this.currid = (String) map.get("currid");
			this.currname = (String) map.get("currname");

		}
	}

	public void setCsymbol(String csymbol) {
		this.csymbol = csymbol;
	}

	public void setCurrid(String currid) {
		this.currid = currid;
	}

	public void setCurrname(String currname) {
		this.currname = currname;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}

}
