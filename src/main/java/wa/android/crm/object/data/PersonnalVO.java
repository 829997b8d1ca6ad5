/*
 * Top-level people data made of an expiry string, a version string, PersonnalDepartmentVO
 * departments and extension ParamItems. The constructor starts all four as empty values.
 * setAttributes replaces each one only when its key is present, so a partial map updates just
 * those parts. Departments are built through PersonnalDepartmentVO.setAttributes, which in turn
 * builds their users.
 */
package wa.android.crm.object.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 附近的人
 *
 */
public class PersonnalVO {
    private String mExpire;	//有效期
    private String mVersion;//版本id
    private List<PersonnalDepartmentVO>	mDepartmentList;	//部门列表
    private List<ParamItem>	mParamItemList;	//扩展字段列表
    
	public String getExpire() {
		return mExpire;
	}
	public void setExpire(String expire) {
		mExpire = expire;
	}
	public String getVersion() {
		return mVersion;
	}
	public void setVersion(String version) {
		mVersion = version;
	}
	

	public List<ParamItem> getParamItemList() {
		return mParamItemList;
	}
	public void setParamItemList(List<ParamItem> paramItemList) {
		mParamItemList = paramItemList;
	}
	public List<PersonnalDepartmentVO> getDepartmentList() {
		return mDepartmentList;
	}
	public void setDepartmentList(List<PersonnalDepartmentVO> departmentList) {
		this.mDepartmentList = departmentList;
	}
	/**
	 * With these defaults the getters return "" or an empty list. setAttributes never stores null,
	 * so only a setter given null can make a getter return null.
	 */
	public PersonnalVO(){
		mExpire = "";
		mVersion = "";
		mDepartmentList = new ArrayList<PersonnalDepartmentVO>();
		mParamItemList = new ArrayList<ParamItem>();
	}
	

	/**************方法**********************/
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			
			// The containsKey guard separates absent keys from present ones. A present key with a
			// null list still leaves the current department list in place.
			if(mapvalue.containsKey("department"))
			{
				List paralist=(List)mapvalue.get("department");
				if(paralist!=null){
				    this.mDepartmentList=new ArrayList<PersonnalDepartmentVO>();
					for(Iterator iter=paralist.iterator();iter.hasNext();){
					    Map map=(Map)iter.next();
						PersonnalDepartmentVO departmentVO=new PersonnalDepartmentVO();
						departmentVO.setAttributes(map);
						mDepartmentList.add(departmentVO);
					 }
				}
			}
			
			if(mapvalue.containsKey("expire"))
			{
				String expire=(String)mapvalue.get("expire");
				// A present but null expire becomes an empty string, which keeps the non-null
				// default.
				if (expire==null)
					expire="";
					// setExpire runs in every case; only the assignment above depends on the null
					// test.
					setExpire(expire);
			}

			if(mapvalue.containsKey("version"))
			{
				String version = (String)mapvalue.get("version");
				if(version == null)
					version = "";
				setVersion(version);
			}
			
			if(mapvalue.containsKey("paramitemlist"))
			{
				List<Map> temparamlist=(List<Map>)mapvalue.get("paramitemlist");
				if(temparamlist!=null){
					List<ParamItem> paramitems=new ArrayList<ParamItem>();
					for(Map map:temparamlist){
						ParamItem item=new ParamItem();
						item.setAttributes(map);
						paramitems.add(item);
					}
					setParamItemList(paramitems);
				}
			}

			
		}
	}

}
