/*
 * Carries one string flag taken from a parameter map, serialized under the root name
 * salarypswdflag. setAttributes reads the map's "param" entry into flag and clears the isnull
 * marker, which isNull then reports. getNewVO supplies a fresh, empty instance. The remaining
 * IMapToVO queries return null or false, and validate accepts any state.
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

@XStreamAlias("salarypswdflag")
@JsonRootName("salarypswdflag")
@JsonClassAlias("salarypswdflag")
@JacksonClassSingleElement
@JsonIgnoreProperties({"primaryKey","dirty"})
public class SalaryPswdFlagVO extends ValueObject implements IMapToVO {

	private String flag;

	/**
	 * @return flag
	 */
	public String getFlag() {
		return flag;
	}

	/**
	 * @param flag 要设置的 flag
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SalaryPswdFlagVO();
	}

	// Starts true, so an instance never given a map counts as empty. XStreamOmitField and
	// JsonIgnore keep this marker out of both XML and JSON output.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull=true;
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		// A null map leaves flag and isnull untouched. Any non-null map marks the object
		// non-empty, even when "param" is absent and flag ends up null. A non-String value under
		// "param" throws ClassCastException.
		if(map!=null){
			this.setFlag((String)map.get("param"));
			isnull=false;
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
