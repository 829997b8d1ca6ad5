/*
 * Describes one sale chance detail as a stage, a title and a list of Group blocks, serialized
 * under the root name salechancedetail. Each Group in turn holds RowVO rows, so the detail forms a
 * three-level tree of detail, groups and rows. All IMapToVO methods are inert here: setAttributes
 * ignores its map, isNull always reports false, and the rest return null or false. The tree is
 * therefore built through the setters or a deserializer.
 */
package nc.vo.wa.component.salechance;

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

@JsonRootName("salechancedetail")
@JsonClassAlias("salechancedetail")
@JacksonClassSingleElement
@JsonIgnoreProperties({"primaryKey","dirty"})
@XStreamAlias("salechancedetail")
public class SaleChanceDetail extends ValueObject implements IMapToVO {
	
	// The Java field is grouplist, but both formats call it group. XStreamImplicit writes each
	// Group as a sibling group element with no wrapper, and an empty or null list produces no
	// group elements.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<Group> grouplist;
	
	// stage and title carry no alias, so both formats use the field names. Both start null.
	private String stage;
	
	private String title;

	/**
	 * @return grouplist
	 */
	public List<Group> getGrouplist() {
		return grouplist;
	}

	/**
	 * @param grouplist 要设置的 grouplist
	 */
	public void setGrouplist(List<Group> grouplist) {
		this.grouplist = grouplist;
	}

	/**
	 * @return stage
	 */
	public String getStage() {
		return stage;
	}

	/**
	 * @param stage 要设置的 stage
	 */
	public void setStage(String stage) {
		this.stage = stage;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title 要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	// Accepts any map, including null, without reading it, so none of the three fields change
	// here.
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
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

}
