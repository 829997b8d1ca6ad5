/*
 * Carries one reference item, made of its code, name, type and a leaf flag, as four strings that
 * Jackson and XStream bind to a "referdata" element; ReferDataList gathers these into a list. Only
 * the four string fields are serialized, since isnull is omitted by both libraries and the
 * IMapToVO methods are marked JsonIgnore.
 */
package nc.vo.wa.component.customer;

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

@JsonClassAlias("referdata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("referdata")
@XStreamAlias(value = "referdata")
public class ReferData extends ValueObject implements IMapToVO 
{
	// Kept as text rather than a boolean; no code here parses or checks its value, so any string
	// round-trips unchanged.
	private String isleaf;
	private String referdatacode;
	private String referdataname;
	private String refertype;
	// Has no setter and is skipped on read and write, so it stays true and isNull reports true for
	// every ReferData.
	@XStreamOmitField
	@JsonIgnore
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

	public String getIsleaf() {
		return isleaf;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getReferdatacode() {
		return referdatacode;
	}

	public String getReferdataname() {
		return referdataname;
	}

	public String getRefertype() {
		return refertype;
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
	}

	public void setIsleaf(String isleaf) {
		this.isleaf = isleaf;
	}

	public void setReferdatacode(String referdatacode) {
		this.referdatacode = referdatacode;
	}

	public void setReferdataname(String referdataname) {
		this.referdataname = referdataname;
	}

	public void setRefertype(String refertype) {
		this.refertype = refertype;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
