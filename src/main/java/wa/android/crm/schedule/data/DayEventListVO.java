/*
 * Holds one day's event list parsed from a response map: setAttributes reads "count" and turns
 * each map under "dayevent" into a DayEventVO, keeping no more than 100, and clearAll resets both
 * fields so the object can be filled again.
 */
package wa.android.crm.schedule.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class DayEventListVO extends ValueObject {
	private String count = "";
	private List<DayEventVO> dayEventList = new ArrayList<DayEventVO>();

	/**
	 * Appends to dayEventList rather than replacing it, so call clearAll before loading another
	 * map or the old events stay; a missing "dayevent" leaves the list untouched.
	 */
	public void setAttributes(Map mapvalue) {
		List<Map<String, String>> maplist = (List<Map<String, String>>)mapvalue.get("dayevent");
		count = getMapStringValue(mapvalue,"count");
		
		if (maplist !=null){
			// at most the first 100 events are kept
			if(maplist.size() < 101){
				for (Map<String, String> map : maplist) {
					DayEventVO dayEvent = new DayEventVO();
					dayEvent.setAttributes(map);
					dayEventList.add(dayEvent);
				}
			}else{
				// With 150 maps only indices 0 to 99 are converted; the rest are skipped.
				for(int i = 0 ;i<100;i++){
					Map<String, String> map = maplist.get(i);
					DayEventVO dayEvent = new DayEventVO();
					dayEvent.setAttributes(map);
					dayEventList.add(dayEvent);
				}
			}
		}
	}

	public String getCount() {
		return count;
	}

	public List<DayEventVO> getDayEventList() {
		return dayEventList;
	}

	public void clearAll() {
		this.count="";
		this.dayEventList.clear();
	}

}
