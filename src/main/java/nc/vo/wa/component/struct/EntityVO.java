/*
 * Describes a whole data set under a "data" root: emd holds the EntityMetaData and ers the list of
 * EntityRowVO rows.
 */
package nc.vo.wa.component.struct;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 *  描   述:  实体封装类
 */
@JsonRootName(value = "data")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "data")
public class EntityVO extends ValueObject {
	EntityMetaData emd;
	// XStreamImplicit writes each EntityRowVO as a repeated sibling "row" element with no wrapping
	// list element, and JsonProperty gives the list the same "row" name in JSON.
	@XStreamImplicit(itemFieldName = "row")
	@JsonProperty(value = "row")
	List<EntityRowVO> ers;

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}
}
