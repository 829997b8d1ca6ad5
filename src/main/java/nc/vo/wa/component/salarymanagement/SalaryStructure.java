/*
 * Represents one salary plan as a name plus a list of display rows, serialized under
 * salarystructure. setAttributes reads "splanname" and the "salarydetaillist" entries of a map. It
 * turns each entry's showtitle and showcontent into a two-item RowVO. SalaryVO builds one instance
 * per entry of its structure list through this method. The other IMapToVO methods return null or
 * false.
 */
package nc.vo.wa.component.salarymanagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 薪资结构VO
 */
@XStreamAlias("salarystructure")
@JsonRootName("salarystructure")
@JsonClassAlias("salarystructure")
@JsonIgnoreProperties({"primaryKey","dirty"})
public class SalaryStructure extends ValueObject implements IMapToVO {

	@XStreamAlias("splanname")
	private String splanname;//薪酬方案名称

	// JSON and XML both name this list detailList. It stays null unless setDetailList or
	// setAttributes assigns it.
	@JsonProperty("detailList")
	@XStreamAlias("detailList")
	private List<RowVO> detailList;//薪酬详情
	
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}
	public String getSplanname() {
		return splanname;
	}
	public void setSplanname(String splanname) {
		this.splanname = splanname;
	}
	public List<RowVO> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<RowVO> detailList) {
		this.detailList = detailList;
	}
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		if(map!=null){
			setSplanname((String)map.get("splanname"));
			// A missing "salarydetaillist" leaves detailList as it was. A present list replaces it
			// with a new one, so repeated calls do not append. Each element must be a Map, or the
			// loop throws ClassCastException.
			List list = (List)map.get("salarydetaillist");
			if(list!=null){
				detailList = new ArrayList<RowVO>();
				for(Map m:(List<Map>)list){
					RowVO row = new RowVO();
					List<ItemVO> itemlist = new ArrayList<ItemVO>();
					// Each row holds two items in fixed order, title first and content second. For
					// two entries such as {showtitle: "Base", showcontent: "5000"}, detailList
					// ends with two rows of two items each. A missing key gives null text rather
					// than skipping the row.
					ItemVO item1 = new ItemVO("",(String)m.get("showtitle"));
					ItemVO item2 = new ItemVO("",(String)m.get("showcontent"));
					itemlist.add(item1);
					itemlist.add(item2);
					row.setItem(itemlist);
					detailList.add(row);
				}
			}
		}
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	
	// Reports false whatever setAttributes found, even when the map was null.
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
