/*
 * Holds one customer entry of a visit task, built from a loosely typed response map by decode;
 * decodeList turns a list of such maps into objects in the same order. decode applies defaults:
 * the two count fields become "0" when absent or empty, and the last visit time and the two lists
 * are stored only when they carry content, so their field defaults survive otherwise. The list
 * getters hand back a fresh empty list in place of null.
 */
package wa.android.visittask.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class VisitCustomerVO 
{
	/**
	 * Starts as an empty string, but decode always calls the setter with whatever the map holds,
	 * so after decoding this and the next two fields are null when their keys are missing.
	 */
	private String visititemid = "";
	private String customerid = "";
	private String customername = "";
	private String visitallnum = "";
	private String assignedvisitnum = "";
	/**
	 * Stays at this default when decode finds no last visit time, because the setter is only
	 * called for a non-empty value.
	 */
	private String lastvisittime = "    ";
	private List<String> assignedtimelist = null;
	
	List<ParamItem> paramlist = null;
	
	public static VisitCustomerVO decode(Map<?, ?> data)
    {
		VisitCustomerVO visitCustomerVO = new VisitCustomerVO();
    	String visititemid = (String) data.get("visititemid");
    	String customerid  = (String) data.get("customerid");
    	String customername = (String) data.get("customername");
    	
    	// empty values fall back to "0"
    	String visitallnum = "0";
    	// TextUtils.isEmpty is true for both null and a zero-length value, so either one leaves
    	// "0" in place; only the else branch assigns.
    	if(TextUtils.isEmpty((CharSequence) data.get("visitallnum"))){
    	}else{
    		visitallnum = (String) data.get("visitallnum");
    	}
    	
    	String assignedvisitnum = "0";
    	if(TextUtils.isEmpty((CharSequence) data.get("assignedvisitnum"))){
    	}else{
    		assignedvisitnum = (String) data.get("assignedvisitnum");
    	}
    	
    	String lastvisittime = (String) data.get("lastvisittime");
    	List<String> assignedtimelist = null;
    	// The raw list from the map is kept as it is; the cast to a list of strings is unchecked,
    	// so element types are not verified until the elements are read.
    	if(data.get("assignedtimelist") != null){
    		assignedtimelist = (List<String>) data.get("assignedtimelist");}
    	List<ParamItem> paramlist = null;
    	if(data.get("paramlist") != null){
    		paramlist = ParamItem.decode((List) data.get("paramlist")) ;
    	}
    	
    	visitCustomerVO.setVisititemid(visititemid);
    	visitCustomerVO.setCustomerid(customerid);
    	visitCustomerVO.setCustomername(customername);
    	visitCustomerVO.setVisitallnum(visitallnum);
    	visitCustomerVO.setAssignedvisitnum(assignedvisitnum);
    	// A missing or empty value skips its setter so the field default stays, and an empty list
    	// is treated the same as no list.
    	if(lastvisittime != null && lastvisittime.length() > 0)
    		visitCustomerVO.setLastvisittime(lastvisittime);
    	if(assignedtimelist != null && assignedtimelist.size() > 0)
    		visitCustomerVO.setAssignedtimelist(assignedtimelist);
    	if(paramlist != null && paramlist.size() > 0)
    		visitCustomerVO.setParamlist(paramlist);
    	
    	
    	
    	return visitCustomerVO;
    }	
	
	public static ArrayList<VisitCustomerVO> decodeList(List<?> data)
    {
    	// A null input gives null rather than an empty list, so callers must handle both; each
    	// element must be a map and is decoded by decode.
    	if (data == null)
    	{
    		return null;
    	}
    	else
    	{
        	Map<?, ?> datamap = null;
        	
        	VisitCustomerVO visitCustomerVO = null;
        	ArrayList<VisitCustomerVO> list = new ArrayList<VisitCustomerVO>();
    		
        	for(int i = 0; i < data.size(); ++i)
            {
                datamap = (Map<?, ?>)data.get(i);
                visitCustomerVO = decode(datamap);
                list.add(visitCustomerVO);
            }
        	
        	return list;
    	}
    }

	public String getVisititemid() {
		return visititemid;
	}

	public void setVisititemid(String visititemid) {
		this.visititemid = visititemid;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}


	public String getCustomername() {
		return customername;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public String getVisitallnum() {
		return visitallnum;
	}

	public void setVisitallnum(String visitallnum) {
		this.visitallnum = visitallnum;
	}

	public String getAssignedvisitnum() {
		return assignedvisitnum;
	}

	public void setAssignedvisitnum(String assignedvisitnum) {
		this.assignedvisitnum = assignedvisitnum;
	}

	public String getLastvisittime() {
		return lastvisittime;
	}

	public void setLastvisittime(String lastvisittime) {
		this.lastvisittime = lastvisittime;
	}

	public List<String> getAssignedtimelist() {
		// Returns a new empty list when nothing was decoded, so anything added to that result is
		// not stored on this object.
		return assignedtimelist == null ? new ArrayList<String>() : assignedtimelist;
	}

	public void setAssignedtimelist(List<String> assignedtimelist) {
		this.assignedtimelist = assignedtimelist;
	}

	public List<ParamItem> getParamlist() {
		return paramlist == null ? new ArrayList<ParamItem>() : paramlist;
	}

	public void setParamlist(List<ParamItem> paramlist) {
		this.paramlist = paramlist;
	}
	
}
