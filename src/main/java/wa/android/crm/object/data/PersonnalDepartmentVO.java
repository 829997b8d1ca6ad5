/*
 * Serializable department entry in a list of people. It holds a name, code and id, the member
 * PersonnalUserVO list, extension ParamItems, and expand, all-selected and selected-count state.
 * setAttributes fills the data fields from a map, building each user through
 * PersonnalUserVO.setAttributes and each extension item through ParamItem.setAttributes. It never
 * touches the three state fields.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 附近的人部门的VO
 *
 */
public class PersonnalDepartmentVO  implements Serializable{
	
	private String		mName;			//name
	private String		mCode;			//code
	private String		mId;			//id
	private boolean		mIsAllSelected;	//是否所有都选中
	private boolean		mIsExpand;		//是否打开二级菜单
	private List<PersonnalUserVO>	mUserList;			//用户列表
	private List<ParamItem>		mParamExtList;			//扩展字段的list
	/**
	 * Not computed from mUserList or its users' selected flags; it changes only through
	 * setmSelectedCount.
	 */
	private int			mSelectedCount;
	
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
	

	public List<PersonnalUserVO> getUserList() {
		return mUserList;
	}
	public void setUserList(List<PersonnalUserVO> userList) {
		mUserList = userList;
	}
	
	public List<ParamItem> getParamExtList() {
		return mParamExtList;
	}
	public void setParamExtList(List<ParamItem> paramExtList) {
		mParamExtList = paramExtList;
	}
	
	public boolean isAllSelected() {
		return mIsAllSelected;
	}
	public void setAllSelected(boolean isAllSelected) {
		mIsAllSelected = isAllSelected;
	}
	
	public boolean isExpand() {
		return mIsExpand;
	}
	public void setExpand(boolean isExpand) {
		mIsExpand = isExpand;
	}
	public int getmSelectedCount() {
		return mSelectedCount;
	}
	public void setmSelectedCount(int mSelectedCount) {
		this.mSelectedCount = mSelectedCount;
	}


	/**************方法**********************/
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			// Name, code and id are overwritten on each call and become null for missing keys. The
			// two lists are replaced only when their keys hold a list.
			setName((String)mapvalue.get("name"));
			setCode((String)mapvalue.get("code"));
			setId((String)mapvalue.get("id"));
			
			// If "userlist" holds a value that is not a list, this cast throws ClassCastException.
			List<Map> userlist=(List<Map>)mapvalue.get("userlist");
			if(userlist!=null){
				List<PersonnalUserVO> userList=new ArrayList<PersonnalUserVO>();
				for(Map map:userlist){
					PersonnalUserVO item=new PersonnalUserVO();
					item.setAttributes(map);
					userList.add(item);
				}
				setUserList(userList);
			}
			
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
