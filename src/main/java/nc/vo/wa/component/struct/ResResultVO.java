/*
 * Reports the outcome of a service call under "resresult": an int flag, a text description, an
 * optional ServiceCodesRes group of per-code results and a ResDataVO payload, named alike in JSON
 * and XStream XML.
 */
package nc.vo.wa.component.struct;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 结果参数
 */
@XStreamAlias(value = "resresult")
@JsonRootName(value = "resresult")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
public class ResResultVO extends ValueObject {

	// Primitive int, so it reads 0 when never set.
	@XStreamAlias("flag")
	private int flag;

	@XStreamAlias("desc")
	private String desc;

	@JsonProperty(value = "servicecodesres")
	@XStreamAlias("servicecodesres")
	private ServiceCodesRes servcieCodesRes;

	@JsonProperty(value = "resdata")
	@XStreamAlias(value = "resdata")
	private ResDataVO resData;

	public String getDesc() {
		return desc;
	}

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public int getFlag() {
		return flag;
	}

	// Reads the field that setResData writes; the accessor names differ, while the field
	// annotations name the value resdata in JSON and XML.
	public ResDataVO getResponseData() {
		return resData;
	}

	public ServiceCodesRes getServcieCodesRes() {
		return servcieCodesRes;
	}

	// Null is stored as an empty string, so after setDesc(null) getDesc returns "", though before
	// any call the field is still null.
	public void setDesc(String text) {
		this.desc = text == null ? "" : text;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setResData(ResDataVO resData) {
		this.resData = resData;
	}

	public void setServcieCodesRes(ServiceCodesRes servcieCodesRes) {
		this.servcieCodesRes = servcieCodesRes;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
