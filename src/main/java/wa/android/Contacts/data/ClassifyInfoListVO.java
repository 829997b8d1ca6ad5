/*
 * Parses one page of classification info from a response map into ClassifyInfoVO objects. They are
 * appended to a list that grows across calls until clearList empties it, and isNoMoreData reports
 * whether the last page parsed was short.
 */
package wa.android.Contacts.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassifyInfoListVO {
	private static final String TAG = "ClassifyInfoListVO";
	private String version;
	private List<ClassifyInfoVO> classifyInfo = new ArrayList<ClassifyInfoVO>();
	/** 是否全部拉取完数据 */
	private Boolean isNoMoreData = false;

	public List<ClassifyInfoVO> getClassifyInfo() {
		return classifyInfo;
	}

	public String getVersion() {
		return version;
	}

	public void setClassifyInfo(List<ClassifyInfoVO> classifyInfo) {
		this.classifyInfo = classifyInfo;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	
	/**
	 * mapvalue must be non-null, and version is overwritten, with null when the key is absent.
	 * Pages hold 25: 30 entries set isNoMoreData false and add only the first 25, while 7 entries
	 * set it true and add all 7. A missing classifyInfo key leaves the flag unchanged.
	 */
	public void setAttributes(Map mapvalue) {
		String ver = (String) mapvalue.get("version");
		version = ver;

		List<Map<String, Object>> maplist = (List) mapvalue.get("classifyInfo");
		if (maplist != null) {
			if(maplist.size() < 25){
				isNoMoreData = true;
			}else{
				isNoMoreData = false;
			}
			
			for (int i = 0; i < (maplist.size() < 25 ? maplist.size(): 25); i++) {
				Map<String, Object> map = maplist.get(i);
				ClassifyInfoVO classifyinfovo = new ClassifyInfoVO();
				classifyinfovo.setAttributes(map);
				classifyInfo.add(classifyinfovo);
			}
		}

	}

	public void clearList(){
		classifyInfo.clear();
	}
	
	public Boolean isNoMoreData() {
		return isNoMoreData;
	}
}
