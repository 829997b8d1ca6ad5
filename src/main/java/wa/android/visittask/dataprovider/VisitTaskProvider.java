/*
 * Sends visit task requests to the WA servlet and turns the replies into handler messages.
 * getVisitTaskList packs two actions into one request, a schedule date list for the whole month
 * and the task list, while submitTaskSchedule sends a single scheduling action; both attach the
 * funinfo parameters when present. onRequested walks the returned actions, collects the decoded
 * task and the date list in one map, and posts message 0 with it only when both are there;
 * failures post 1, and a scheduling result posts 2 on success or 3 on failure.
 */
package wa.android.visittask.dataprovider;

import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.visittask.data.VisitTaskVO;
import wa.android.yonyoucrm.R;

public class VisitTaskProvider extends WAVORequester{

	public VisitTaskProvider(BaseActivity context, Handler handler, int taskType) 
	{
		super(context, handler, taskType);		
	}

    public VisitTaskProvider(BaseActivity context, Handler handler)
    {
        // Uses task type 100 when the caller gives none.
        super(context, handler, 100);
    }

    public void getVisitTaskList(FunInfoVO funinfo, String visitplandate, String condition,String startline, String count)
    {
    	WARequestVO waRequestVO = new WARequestVO(this);
    	
		// visitplandate is read as a four-digit year, one separator character and a month, so
		// appending -01 yields the first day of that month.
		String begindate = visitplandate + "-01";
		String enddate = null;
		try {
			// The year comes from the first four characters and the month from everything after
			// the fifth; if either is not a number, the end date falls back to day 30 of the given
			// month.
			int year = Integer.parseInt(visitplandate.substring(0, 4));
			int month = Integer.parseInt(visitplandate.substring(5));
			
			enddate = getLastDayOfMonth(year, month);
			
		} catch (NumberFormatException e) {
			
			e.printStackTrace();
			
			enddate = visitplandate + "-30";
		}
    	
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getVisitTaskList");
        actionVO.addPar("condition", condition);
        actionVO.addPar("startline", startline);
        actionVO.addPar("count", count);
        actionVO.addPar("visitplandate", visitplandate);
        
        // The same funinfo parameter set is added to both actions so that each one carries it.
        WAParameterExt listFuninfo =  funinfo.getParams("funinfo");

        if(listFuninfo != null)
        	actionVO.addPar(listFuninfo);
        
        WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getScheduleDateList");
        actionVO1.addPar("begindate",begindate);
        actionVO1.addPar("enddate", enddate);
        if(listFuninfo != null)
        	actionVO1.addPar(listFuninfo);
		
		// Both actions go under the same component key; onRequested tells them apart by action
		// type, not by position.
		waRequestVO.addWAActionVO("WA00049", actionVO1);
        waRequestVO.addWAActionVO("WA00049", actionVO);      
        
        request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }

    
	
	public void submitTaskSchedule(String clientid,
								   FunInfoVO funinfo,
								   String customerid,
								   String date,
								   String visitid,
								   String visititemid){
		
    	WARequestVO waRequestVO = new WARequestVO(this);
    	
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("submitTaskSchedule");
        actionVO.addPar("customerid", customerid);
        actionVO.addPar("clientid", clientid);
        actionVO.addPar("date", date);
        actionVO.addPar("visitid", visitid);
        actionVO.addPar("visititemid", visititemid);
        
        WAParameterExt listFuninfo =  funinfo.getParams("funinfo");

        if(listFuninfo != null)
        	actionVO.addPar(listFuninfo);
        waRequestVO.addWAActionVO("WA00049", actionVO);      
        
        request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
    
	@Override
	public void onRequested(WARequestVO reqVO) {
        List<WAReqActionVO> listAction = null;
        // Only component WA00049 is read, which is where both request methods place their actions.
        listAction = reqVO.getReqComponentVO("WA00049").actionList;
        VisitTaskVO visitTaskVO = null;
        
        Map<String, Object> re = new HashMap<String, Object>();
        
        // i advances once per loop pass, so listAction.get(i) is always the same action as the
        // loop variable.
        int i = 0;
        
        // Each result lands in re under its own key, visittask for the decoded task and list for
        // the date list.
        for (WAReqActionVO action : listAction)
        {
            WAResActionVO resVO = action.resActionVO;
           
            if("getVisitTaskList".equals(resVO.actiontype))
            {
            	if (resVO.flag == 0)
                {
            		try
                    {
            			// The task is taken from the first return value of the first response,
            			// under the key visittask; any cast or index failure falls into the catch
            			// and posts message 1.
            			visitTaskVO = VisitTaskVO.decode((Map<?, ?>) ((Map<?, ?>) (listAction.get(i).resActionVO.responseList.get(0)).returnValue.get(0)).get("visittask"));
            			re.put("visittask", visitTaskVO);
                    }
                    catch (Exception e)
                    {
                    	e.printStackTrace();
                    	Log.e("E", "VisitTaskProvider -> getVisitTaskList -> " + e.getMessage());
                    	handler.sendMessage(makeMessage(1, context.getResources().getString(R.string.data_error)));
                    }
                }
                else
                {
                	Log.w("W", "VisitTaskProvider -> getVisitTaskList -> " + resVO.desc);
                    handler.sendMessage(makeMessage(1, resVO.desc));
                }
            }
            else if("submitTaskSchedule".equals(resVO.actiontype))
            {
            	// Success carries the string 0 as its payload; the failure message carries the
            	// server's description instead.
            	if (resVO.flag == 0)
                {
            		handler.sendMessage(makeMessage(2, "0"));
                }
                else
                {
                	Log.w("W", "VisitTaskProvider -> getVisitTaskList -> " + resVO.desc);
                    handler.sendMessage(makeMessage(3, resVO.desc));
                }
            }
            else if (resVO.actiontype.equals("getScheduleDateList"))
            {
                try
                {
                		HashMap<String,Object> datelist = (HashMap<String, Object>) ((Map<?, ?>) (listAction.get(i).resActionVO.responseList.get(0)).returnValue.get(0)).get("datelist");
                		// A reply without datelist puts nothing in re and sends no error, so
                		// message 0 is then not posted.
                		if(datelist != null){
                			ArrayList<String> list = (ArrayList<String>) datelist.get("list");
                			re.put("list", list);
                		}
                		
	            }
	            catch (Exception e)
	            {
	            	Log.e("E", "VisitTaskProvider -> getVisitTaskList -> " + e.getMessage());
	            	handler.sendMessage(makeMessage(1, context.getResources().getString(R.string.data_error)));
	            }
			}
             
	        i++;
        }
        
        // both the task list and the schedule date list arrived
        if(re.size() == 2)
        {
            // A submitTaskSchedule reply, or any failed or missing part, leaves fewer than two
            // entries in re, so no message 0 is sent.
            handler.sendMessage(makeMessage(0, re));
        }        	   
	}

	public static String getLastDayOfMonth(int year, int month) {  

		Calendar cal = Calendar.getInstance();  
	
        // The day is pinned to 1 before year and month change so that a current day such as 31
        // cannot carry the date into the following month when the target month is shorter.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR,year);  
        // Calendar months count from zero, so month 2 becomes index 1.
        cal.set(Calendar.MONTH, month - 1);  
        // getActualMaximum gives the real length of the month, 28 to 31; for month 2 of a non-leap
        // year it is 28, so the formatted result ends in -02-28.
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);  
        cal.set(Calendar.DAY_OF_MONTH, lastDay);  
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        return sdf.format(cal.getTime());  
	} 
}
