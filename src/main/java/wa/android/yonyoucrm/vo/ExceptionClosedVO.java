/*
 * Describes one field of an exception-close form: key, name, type, required flag, default values,
 * selectable values and parameter items. setAttributes fills it from a parsed map, turning each
 * nested map of the two value lists into an ItemVO and each parameter map into a ParamItem.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 异常关闭条目信息
 */
public class ExceptionClosedVO implements Serializable{

	String name;     //名称
	String key;      //KEY值
	String type;    //类型
	/**
	 * Kept as the raw string from the map; nothing here converts it to a boolean.
	 */
	String isrequired;  //是否必须
	List<ItemVO> defvalue;  //默认值
	List<ItemVO> flatvaluelist; //取值源项
	List<ParamItem> paramitemlist; //分录行项
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIsrequired() {
		return isrequired;
	}
	public void setIsrequired(String isrequired) {
		this.isrequired = isrequired;
	}
	public List<ItemVO> getDefvalue() {
		return defvalue;
	}
	public void setDefvalue(List<ItemVO> defvalue) {
		this.defvalue = defvalue;
	}
	public List<ItemVO> getFlatvaluelist() {
		return flatvaluelist;
	}
	public void setFlatvaluelist(List<ItemVO> flatvaluelist) {
		this.flatvaluelist = flatvaluelist;
	}
	/**
	 * The map must not be null. The four strings are always overwritten and are null when absent;
	 * each list is rebuilt only when its key is present. Example:
	 * {"key":"k1","defvalue":[{"id":"1","displayvalue":"A"}]} gives key "k1", name null, and a
	 * defvalue holding one ItemVO with id "1" and display value "A", while flatvaluelist keeps its
	 * earlier value.
	 */
	public void setAttributes(Map map) {
		this.setKey((String)map.get("key"));
		this.setName((String)map.get("name"));
		this.setType((String)map.get("type"));
		this.setIsrequired((String)map.get("isrequired"));
		
		List<ItemVO> deflist = (List<ItemVO>) map.get("defvalue");
		if(deflist != null){
			defvalue = new ArrayList<ItemVO>();
			Map map1;
			for(Iterator it1 = deflist.iterator();it1.hasNext();){
				map1 = (Map) it1.next();
				ItemVO itemVO2 = new ItemVO();
				itemVO2.setAttributes(map1);
				defvalue.add(itemVO2);
			}
		}
		// The source key is "flatvalue", while the field is named flatvaluelist.
		List<ItemVO> flatlist = (List<ItemVO>) map.get("flatvalue");
		if(flatlist != null){
			flatvaluelist = new ArrayList<ItemVO>();
			Map map2;
			for(Iterator it2 = flatlist.iterator();it2.hasNext();){
				map2 = (Map) it2.next();
				ItemVO itemVO3 = new ItemVO();
				itemVO3.setAttributes(map2);
				flatvaluelist.add(itemVO3);
			}
		}
		List<ItemVO> parlist = (List<ItemVO>) map.get("paramitemlist");
		if(parlist != null){
			paramitemlist = new ArrayList<ParamItem>();
			Map map2;
			for(Iterator it = parlist.iterator();it.hasNext();){
				map2 = (Map) it.next();
				ParamItem itemVO = new ParamItem();
				itemVO.setAttributes(map2);
				paramitemlist.add(itemVO);
			}
		}
	}
}
