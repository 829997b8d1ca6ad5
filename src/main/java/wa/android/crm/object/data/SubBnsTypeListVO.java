/*
 * Holds SubBnsTypeVO entries parsed from the "subbnstype" list of a response map, each built by
 * that class's setAttributes. A new list replaces the old one only when the key holds a list.
 */
package wa.android.crm.object.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubBnsTypeListVO {
	private List<SubBnsTypeVO> list;		//查询的参数列表
	

	public void setList(List<SubBnsTypeVO> list) {
		this.list = list;
	}
	public List<SubBnsTypeVO> getList() {
		return this.list;
	}
	
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			List paralist=(List)mapvalue.get("subbnstype");
			if(paralist!=null){
			    this.list=new ArrayList<SubBnsTypeVO>();
				for(Iterator iter=paralist.iterator();iter.hasNext();){
				    // Each element must be a Map, otherwise this cast throws ClassCastException
				    // and the list stays partly filled.
				    Map map=(Map)iter.next();
					SubBnsTypeVO subbnstypevo=new SubBnsTypeVO();
					subbnstypevo.setAttributes(map);
					list.add(subbnstypevo);
					}
				}
			}
		}
}
