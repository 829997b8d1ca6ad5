/*
 * Holds response data under "resdata": a list of ItemVO entries written as repeated "item"
 * elements and an untyped list written under "struct". Both lists start null; the entity name is
 * null and validate never throws.
 */
package nc.vo.wa.component.struct;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonRootName(value = "resdata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias("resdata")
public class ResDataVO extends ValueObject {

	@JsonProperty(value = "item")
	@XStreamImplicit(itemFieldName = "item")
	private List<ItemVO> item = null;

	// Raw List, so its elements may be of any class; XStream names it "struct" and Jackson uses
	// the JsonAddLevel name "struct".
	@JsonAddLevel("struct")
	@XStreamAlias("struct")
	private List list = null;

	public String getEntityName() {
		return null;
	}

	public List<ItemVO> getItem() {
		return item;
	}

	public List getList() {
		return list;
	}

	public void setItem(List<ItemVO> item) {
		this.item = item;
	}

	public void setList(List list) {
		this.list = list;
	}

	public void validate() throws ValidationException {
	}

}
