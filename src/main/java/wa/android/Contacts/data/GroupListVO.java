/*
 * Parses one page of classification groups into ClassifyVO objects, each of which builds its own
 * subgroups and members. Entries are appended, so pages accumulate until clearList.
 */
package wa.android.Contacts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 返回到客户端的分组结果视图
 */
public class GroupListVO implements Serializable {
	
	private static final String TAG = "GroupListVO";
	private List<ClassifyVO> classifylist = new ArrayList<ClassifyVO>();
	/** 是否全部拉取完数据 */
	private Boolean isNoMoreData = false;
	
	public List<ClassifyVO> getClassifylist() {
		return classifylist;
	}
	
	public void setClassifylist(List<ClassifyVO> classifylist) {
		this.classifylist = classifylist;
	}
	
	/**
	 * mapvalue must be non-null. A list shorter than 25 marks no more data. A longer one is cut to
	 * its first 25, so 40 entries add 25 and leave the flag false.
	 */
	public void setAttributes(Map mapvalue) {
		List<Map<String, Object>> maplist = (List) mapvalue.get("classifylist");  //分组列表
		if(maplist != null){
			if(maplist.size() < 25){
				isNoMoreData = true;
			}else{
				isNoMoreData = false;
			}
			
			for (int i = 0; i < (maplist.size() < 25 ? maplist.size(): 25); i++) {
				Map<String, Object> map = maplist.get(i);
				ClassifyVO classifyveo = new ClassifyVO();
				classifyveo.setAttributes(map);
				classifylist.add(classifyveo);
			}
		}
	}

	public void clearList(){
		classifylist.clear();
	}
	
	public Boolean isNoMoreData() {
		return isNoMoreData;
	}
}
