/*
 * Describes the available exception-close options: a version string, a list of ExceptionClosedVO
 * entries and parameter items. setAttributes builds the whole tree from a parsed map, handing each
 * nested entry map to ExceptionClosedVO.setAttributes, which in turn builds its ItemVO and
 * ParamItem lists.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 异常关闭类型
 */
public class ExceptionClosedTypeVO implements Serializable{

	String version;
	List<ExceptionClosedVO> exceptionclosedlist;
	List<ParamItem> paramitemlist;
	
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public List<ExceptionClosedVO> getExceptionclosedlist() {
		return exceptionclosedlist;
	}
	public void setExceptionclosedlist(List<ExceptionClosedVO> exceptionclosedlist) {
		this.exceptionclosedlist = exceptionclosedlist;
	}
	/**
	 * The map must not be null. version is always overwritten and is null when its key is absent;
	 * each list is replaced only when its key is present.
	 */
	public void setAttributes(Map map) {
		setVersion((String)map.get("version"));
		// The entries are read from the key "exceptionclosed", not from a key matching the field
		// name, and each element must be a Map.
		List<ExceptionClosedVO> list1 = (List<ExceptionClosedVO>)map.get("exceptionclosed");
		if(list1 != null){
			exceptionclosedlist = new ArrayList<ExceptionClosedVO>();
			Map map1;
			for(Iterator it1 = list1.iterator();it1.hasNext();){
			map1 = (Map) it1.next();
			ExceptionClosedVO itemVO1 = new ExceptionClosedVO();
			itemVO1.setAttributes(map1);
			exceptionclosedlist.add(itemVO1);
			}
		}
		
		// Each element must be a Map. A missing key keeps the previous paramitemlist, and an empty
		// list gives an empty result.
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
