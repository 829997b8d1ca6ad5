/*
 * Holds a list of CommentVO objects built from a parsed response map. setAttributes reads the
 * "comment" list and turns each entry map into a CommentVO through that class's own setAttributes.
 * A new list replaces the old one only when the key holds a list.
 */
package wa.android.crm.object.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommenListVO {
	private List<CommentVO> list;		//查询的参数列表

	public void setList(List<CommentVO> list) {
		this.list = list;
	}

	public List<CommentVO> getList() {
		return this.list;
	}
	
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			List paralist=(List)mapvalue.get("comment");
			if(paralist!=null){
			    this.list=new ArrayList<CommentVO>();
				for(Iterator	iter=paralist.iterator();iter.hasNext();){
				    // Each element must be a Map, otherwise this cast throws ClassCastException
				    // and the list stays partly filled.
				    Map map=(Map)iter.next();
					CommentVO commentvo=new CommentVO();
					commentvo.setAttributes(map);
					list.add(commentvo);
					}
				}
			}
		}
}
