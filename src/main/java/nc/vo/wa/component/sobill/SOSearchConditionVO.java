/*
 * Collapses a list of search-condition maps into a single slash-joined description string, written
 * out under "desc" inside a "searchcondition" element.
 */
package nc.vo.wa.component.sobill;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("searchcondition")
@XStreamAlias("searchcondition")
@JsonRootName("searchcondition")
@JsonIgnoreProperties(value = {"primaryKey",
		"dirty"})
public class SOSearchConditionVO  extends ValueObject implements IMapToVO {
	public SOSearchConditionVO() {
		super();
	}
	@JsonProperty("desc")
	@XStreamAlias("desc")
	private String conditiondesc;
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public String getConditiondesc() {
		return conditiondesc;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns a fresh instance with a null description.
		return new SOSearchConditionVO();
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
	public boolean isNull() {
		// Always reports non-empty, even when no description was built.
		return false;
	}
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		if(map != null){
			// Reads the key exactly as spelled here; a map that uses a different spelling leaves
			// the description unset.
			List<Map> list = (List<Map>)map.get("SerchCondition");
			StringBuffer sbf = new StringBuffer();
			if(list != null){
				// Joins each entry's "conditiondesc" with "/": entries A and B give "A/B". A null
				// entry is skipped, but the index still counts, so [null, B] gives "/B". An entry
				// without the key appends the text "null", because StringBuffer writes a null
				// String that way.
				for(int i = 0;i<list.size();i++){
					Map map1 =  list.get(i);
					if(map1 != null){
						if(i>0){
							sbf.append("/");
							sbf.append((String)map1.get("conditiondesc"));
						}else{
							sbf.append((String)map1.get("conditiondesc"));
						}
					}

				}
				// An empty list stores "", while an absent list leaves the field unchanged.
				this.setConditiondesc(sbf.toString());
			}
		}
	}
	public void setConditiondesc(String conditiondesc) {
		this.conditiondesc = conditiondesc;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
