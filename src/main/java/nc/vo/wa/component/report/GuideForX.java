/*
 * Holds three text values, code, name and sum, as a bean serialized under the element name
 * "guide", and it is the type MoneyDailyVO uses for its guide block. Every IMapToVO method returns
 * null or false, and setAttributes ignores its input, so data arrives only through setters or a
 * serializer.
 */
package nc.vo.wa.component.report;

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
 * Shares the "guide" names with GuideForT, so the element name alone does not pick the class; the
 * declared field type does, as in MoneyDailyVO.
 */
@JsonClassAlias("guide")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JsonRootName("guide")
@XStreamAlias("guide")
public class GuideForX extends ValueObject implements IMapToVO {
	private String code;

	private String name;
	// Kept as text, so no numeric parsing or rounding happens here.
	private String sum;

	// Starts true and is excluded from JSON and XML, so only setIsnull changes what isNull
	// returns.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}


	public String getCode() {
		return code;
	}


	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getName() {
		return name;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getSum() {
		return sum;
	}

	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}

    public boolean isIsnull() {
		return isnull;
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

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsnull(boolean isnull) {
		this.isnull = isnull;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
