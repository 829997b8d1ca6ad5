/*
 * Holds one visit task decoded from a response map: its id, counts and query date range as
 * strings, the customer entries decoded through VisitCustomerVO.decodeList, and optional parameter
 * items. decodeList maps a list of such maps to tasks in order, and decode fills each field
 * through its setter.
 */
package wa.android.visittask.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class VisitTaskVO 
{
	private String id = null;
	private String visitcustnum = null;
	private String visitcount = null;
	private String unassignedcount = null;
	
	
	/**
	 * Null when the response has no customer list, because VisitCustomerVO.decodeList returns null
	 * for null input.
	 */
	List<VisitCustomerVO> visitcustlist = null;
	List<ParamItem> paramlist = null;
	private String querydaterange = null;
	
	public static VisitTaskVO decode(Map<?, ?> data)
    {
    	VisitTaskVO visitTaskVO = new VisitTaskVO();
    	String id = (String) data.get("id");
    	String visitcustnum = (String) data.get("visitcustnum");
    	String visitcount = (String) data.get("visitcount");
    	String unassignedcount = (String) data.get("unassignedcount");
    	String querydate = (String) data.get("querydaterange");
    	// No null check is needed before this call: a missing key yields a null list rather than
    	// an exception.
    	List<VisitCustomerVO> visitcustlist = VisitCustomerVO.decodeList((List) data.get("visitcustlist"));
   
    	List<ParamItem> paramlist = null;
    	if(data.get("paramlist") != null){
    		paramlist = ParamItem.decode((List) data.get("paramlist")) ;
    	}
    	
    	visitTaskVO.setId(id);
    	visitTaskVO.setVisitcustnum(visitcustnum);
    	visitTaskVO.setVisitcount(visitcount);
    	visitTaskVO.setUnassignedcount(unassignedcount);
    	visitTaskVO.setVisitcustlist(visitcustlist);
    	visitTaskVO.setQuerydaterange(querydate);  
    	// Parameter items are stored only when at least one was decoded; otherwise the field stays
    	// null.
    	if(paramlist != null && paramlist.size() > 0)
    		visitTaskVO.setParamlist(paramlist);
    	
    	return visitTaskVO;
    }
	
	public static ArrayList<VisitTaskVO> decodeList(List<?> data)
    {
    	// A null input returns null; otherwise each element is cast to a map and decoded, keeping
    	// the input order.
    	if (data == null)
    	{
    		return null;
    	}
    	else
    	{
        	Map<?, ?> datamap = null;
        	
        	VisitTaskVO visitTaskVO = null;
        	ArrayList<VisitTaskVO> list = new ArrayList<VisitTaskVO>();
    		
        	for(int i = 0; i < data.size(); ++i)
            {
                datamap = (Map<?, ?>)data.get(i);
                visitTaskVO = decode(datamap);
                list.add(visitTaskVO);
            }
        	
        	return list;
    	}
	}

	public String getQuerydaterange() {
		return querydaterange;
	}

	public void setQuerydaterange(String querydaterange) {
		this.querydaterange = querydaterange;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVisitcustnum() {
		return visitcustnum;
	}

	public void setVisitcustnum(String visitcustnum) {
		this.visitcustnum = visitcustnum;
	}

	public String getVisitcount() {
		return visitcount;
	}

	public void setVisitcount(String visitcount) {
		this.visitcount = visitcount;
	}

	public String getUnassignedcount() {
		return unassignedcount;
	}

	public void setUnassignedcount(String unassignedcount) {
		this.unassignedcount = unassignedcount;
	}

	public List<VisitCustomerVO> getVisitcustlist() {
		return visitcustlist;
	}

	public void setVisitcustlist(List<VisitCustomerVO> visitcustlist) {
		this.visitcustlist = visitcustlist;
	}

	/**
	 * Unlike VisitCustomerVO.getParamlist, this returns null when no parameters were decoded, so
	 * callers must check for null.
	 */
	public List<ParamItem> getParamlist() {
		return paramlist;
	}

	public void setParamlist(List<ParamItem> paramlist) {
		this.paramlist = paramlist;
	}
	
	
}
