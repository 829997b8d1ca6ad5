/*
 * A serializable index of cached data that holds an app version, a last-update time string, a set
 * of class names, and a map from keys to lists of DataItem. It only stores and returns these
 * values.
 */
package wa.android.libs.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalIndexModel implements Serializable{
	private String appSersion; //app版本号	
	private String lastDataTime;	//最后一次的更新时间
	private Set<String> classes;
	/**
	 * Each list holds DataItem objects. Sorting a list orders it by descending first display
	 * string.
	 */
	private Map<String,List<DataItem>> dataList;//映射表
	
	public LocalIndexModel(){}
	
	/**
	 * The set and map references are stored as given. Later changes made by the caller show
	 * through the getters, and the getters return the same live objects.
	 */
	public LocalIndexModel(String appSersion,String lastDataTime,Set<String> classes,Map<String,List<DataItem>> dataList){
		this.appSersion=appSersion;
		this.lastDataTime=lastDataTime;
		this.classes=classes;
		this.dataList=dataList;
	}
	
	public String getAppSersion() {
		return appSersion;
	}
	public void setAppSersion(String appSersion) {
		this.appSersion = appSersion;
	}
	public String getLastDataTime() {
		return lastDataTime;
	}
	public void setLastDataTime(String lastDataTime) {
		this.lastDataTime = lastDataTime;
	}
	public Set<String> getClasses() {
		return classes;
	}
	public void setClasses(Set<String> classes) {
		this.classes = classes;
	}
	public Map<String, List<DataItem>> getDataList() {
		return dataList;
	}
	public void setDataList(Map<String, List<DataItem>> dataList) {
		this.dataList = dataList;
	}
	@Override
	public String toString() {
		return "LocalIndexModel [appSersion=" + appSersion + ", lastDataTime="
				+ lastDataTime + ", classes=" + classes + ", dataList="
				+ dataList + "]";
	}
}
