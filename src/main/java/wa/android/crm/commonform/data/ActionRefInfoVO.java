/*
 * Holds one action reference entry (id, code, name, function code, business types, window id)
 * filled from a response map by setAttributes. It also carries an isSelected flag that the map
 * never sets, and ActionRelatedListVO builds one of these per element of its list.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;

public class ActionRefInfoVO implements Serializable{
	
	private String id;
	private String code;
	private String name;
	private String orgid;
	private String funcode;
	private String bnstype;
	private String subbnstype;
	private String winid;
	/**
	 * Starts as false rather than null, so callers can unbox it unless setIsSelected is given
	 * null.
	 */
	private Boolean isSelected = false;
	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setId(String id){
		this.id =  id;
	}
	
	
	public String getId(){

		return id;
	}
	
	public void setCode(String code){
		this.code =  code;
	}
	
	
	public String getCode(){
	
		return code;
	}
	
	public void setName(String name){
		this.name =  name;
	}
	
	
	public String getName(){
	
		return name;
	}
	
	public void setOrgid(String orgid){
		this.orgid =  orgid;
	}
	
	
	public String getOrgid(){
		// Returns the shared BaseActivity.ORG_ID, or the stored "ORGID" preference when that is an
		// empty string; the value passed to setOrgid is not read here.
		return "".equals(BaseActivity.ORG_ID)?PreferencesUtil.readPreference("ORGID"):BaseActivity.ORG_ID;
	}
	
	public void setFuncode(String funcode){
		this.funcode =  funcode;
	}
	
	
	public String getFuncode(){

		return funcode;
	}
	
	public void setBnstype(String bnstype){
		this.bnstype =  bnstype;
	}
	
	
	public String getBnstype(){

		return bnstype;
	}
	
	public void setSubbnstype(String subbnstype){
		this.subbnstype =  subbnstype;
	}
	
	
	public String getSubbnstype(){

		return subbnstype;
	}
	
	public void setWinid(String winid){
		this.winid =  winid;
	}
	
	
	public String getWinid(){

		return winid;
	}
	
	public void setAttributes(Map mapvalue){
		// A null map changes nothing, a missing key sets its field to null, and a value that is
		// not a String throws ClassCastException.
		if(mapvalue!=null){
				setId((String)mapvalue.get("id"));
				setCode((String)mapvalue.get("code"));
				setName((String)mapvalue.get("name"));
				setOrgid((String)mapvalue.get("orgid"));
				setFuncode((String)mapvalue.get("funcode"));
				setBnstype((String)mapvalue.get("bnstype"));
				setSubbnstype((String)mapvalue.get("subbnstype"));
				setWinid((String)mapvalue.get("winid"));
			
		}
	}
}
