/*
 * Wraps a list of ReferData so the items serialize under one "referdatalist" root, each as its own
 * "referdata" element in XML and under the "referdata" key in JSON. XStreamImplicit drops the
 * wrapper element around the items, so the XML holds the ReferData elements directly inside the
 * root. The IMapToVO methods return constants and are excluded from JSON.
 */
package nc.vo.wa.component.customer;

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

@JsonClassAlias("referdatalist")
@JsonRootName("referdatalist")
@JsonIgnoreProperties({ "primaryKey", "dirty" }) 
@XStreamAlias(value="referdatalist")
@JacksonClassSingleElement()
public class ReferDataList extends ValueObject implements IMapToVO 
{
	@XStreamImplicit(itemFieldName="referdata")
	@JsonProperty("referdata")
	private List<ReferData> referdatalist;
	// Fixed at true by its initializer and never written, so isNull says the list is empty even
	// when referdatalist has items.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;

	// Returns null until a setter or deserializer supplies a list.
	public List<ReferData> getReferdatalist() {
		return referdatalist;
	}

	public void setReferdatalist(List<ReferData> referdatalist) {
		this.referdatalist = referdatalist;
	}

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
		return null;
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

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
