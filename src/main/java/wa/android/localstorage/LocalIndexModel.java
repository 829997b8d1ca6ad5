/*
 * A serializable index of stored data. It keeps an app name and version string, the time of the
 * last data update, a set of class keys, and a map from each key to its list of DataItem. Setters
 * and the full constructor store the references they are given.
 */
package wa.android.localstorage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalIndexModel implements Serializable {
	private String appSersion;//app名字和版本号
	private String lastDataTime;//数据更新时间
	private Set<String> classes;//类别名，key
	
	public String getAppSersion() {
		return appSersion;
	}

	public void setAppSersion(String appSersion) {
		this.appSersion = appSersion;
	}

	public void setLastDataTime(String lastDataTime) {
		this.lastDataTime = lastDataTime;
	}

	public String getLastDataTime() {
		return lastDataTime;
	}

	public Set<String> getClasses() {
		return classes;
	}

	public void setClasses(Set<String> classes) {
		this.classes = classes;
	}

	
	
	public LocalIndexModel() {
	}

	/**
	 * Nothing here keeps the map's keys in step with the classes set; callers must keep the two
	 * consistent.
	 */
	private Map<String, List<DataItem>> dataList;

	public Map<String, List<DataItem>> getDataList() {
		return dataList;
	}

	public void setDataList(Map<String, List<DataItem>> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		return "LocalIndexModel [appSersion=" + appSersion + ", lastDataTime=" + lastDataTime + ", classes=" + classes + ", dataList=" + dataList + "]";
	}

	public LocalIndexModel(String appSersion, String lastDataTime, Set<String> classes, Map<String, List<DataItem>> dataList) {
		this.appSersion = appSersion;
		this.lastDataTime = lastDataTime;
		this.classes = classes;
		this.dataList = dataList;
	}
	
}
