/*
 * Holds ivs, a list of ItemVO, and ces, a list of ChildEntityVO, and is written as a "row" element
 * in both JSON and XStream XML, with primaryKey and dirty left out of JSON.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 *多个实体数据的封装
 */

@JsonRootName(value = "row")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "row")
public class EntityRowVO extends ValueObject {
	ArrayList<ItemVO> ivs;
	ArrayList<ChildEntityVO> ces;

	// JsonIgnore keeps this always-null entity name out of the JSON output.
	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
