/*
 * Serializable person entry with a name, code, id, selected flag and extension ParamItems.
 * setAttributes fills everything except the flag from a map, building one ParamItem for each entry
 * of "paramitemlist".
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 附近的人员的VO
 *
 */
public class PersonnalUserVO implements Serializable {
	private String		mName;			//name
	private String		mCode;			//code
	private String		mId;			//id
	private boolean		mIsSelected;	//是否选中
	private List<ParamItem>	mParamExtList;	//扩展字段列表
	
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	
	public String getCode() {
		return mCode;
	}
	public void setCode(String code) {
		mCode = code;
	}

	public String getId() {
		return mId;
	}
	public void setId(String id) {
		mId = id;
	}

	public List<ParamItem> getParamExtList() {
		return mParamExtList;
	}
	public void setParamExtList(List<ParamItem> paramExtList) {
		mParamExtList = paramExtList;
	}
	

	public boolean isSelected() {
		return mIsSelected;
	}
	public void setSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}

	/**************方法**********************/
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			// Missing keys set these fields to null instead of keeping earlier values. The
			// extension list, in contrast, is kept when "paramitemlist" is absent or null.
			setName((String)mapvalue.get("name"));
			setCode((String)mapvalue.get("code"));
			setId((String)mapvalue.get("id"));
			
			List<Map> temparamlist=(List<Map>)mapvalue.get("paramitemlist");
			if(temparamlist!=null){
				List<ParamItem> paramitems=new ArrayList<ParamItem>();
				for(Map map:temparamlist){
					ParamItem item=new ParamItem();
					item.setAttributes(map);
					paramitems.add(item);
				}
				setParamExtList(paramitems);
			}
		}
	}
}
