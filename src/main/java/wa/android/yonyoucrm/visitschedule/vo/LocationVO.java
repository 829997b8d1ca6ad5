/*
 * Holds a location section from a server response, made of a description string and a list of
 * ParamItem entries, and fills them from a parsed map.
 */
package wa.android.yonyoucrm.visitschedule.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class LocationVO {
	
	private String infoDescribe;
	private List<ParamItem> paramitemlist;
	
	public LocationVO()
	{
		
	}
	
	public String getInfoDescribe() {
		return infoDescribe;
	}


	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setInfoDescribe(String infoDescribe) {
		this.infoDescribe = infoDescribe;
	}


	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	
	/**
	 * A null map changes nothing. A missing "paramitemlist" keeps the previous list, while a
	 * present one is replaced by a new list built in the same order, so two maps give two items.
	 * Values of other types fail the casts.
	 */
	public void setAttributes(Map map)
	{
		if(map != null)
		{
			setInfoDescribe((String)map.get("infoDescribe"));
			List<Map> tempParamItemList = (List<Map>)map.get("paramitemlist");
			if(tempParamItemList != null)
			{
				this.paramitemlist = new ArrayList<ParamItem>();
				ParamItem paramItem;
				for(Map tempParamItem : tempParamItemList)
				{
					paramItem = new ParamItem();
					paramItem.setAttributes(tempParamItem);
					paramitemlist.add(paramItem);
				}
			}
		}
	}
}
