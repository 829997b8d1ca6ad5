/*
 * Holds SubBnsType2VO entries parsed from the "subbnstype" list of a response map, each built by
 * that class's setAttributes. A new list replaces the old one only when the key holds a list.
 */
package wa.android.crm.object.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubBnsType2ListVO {
	private List<SubBnsType2VO> list;		//查询的参数列表
	

	public void setList(List<SubBnsType2VO> list) {
		this.list = list;
	}
	public List<SubBnsType2VO> getList() {
		return this.list;
	}
	
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			List paralist=(List)mapvalue.get("subbnstype");
			if(paralist!=null){
			    this.list=new ArrayList<SubBnsType2VO>();
				for(Iterator iter=paralist.iterator();iter.hasNext();){
				    // Each element must be a Map, otherwise this cast throws ClassCastException
				    // and the list stays partly filled.
				    Map map=(Map)iter.next();
					SubBnsType2VO subbnstypevo=new SubBnsType2VO();
					subbnstypevo.setAttributes(map);
					list.add(subbnstypevo);
					}
				}
			}
		}
}
