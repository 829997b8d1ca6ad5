/*
 * Loads schedule data in one round trip: a list of one day's events and, when a date range is
 * given, a month schedule summary. getEventListandMonthScheduleinfo builds both actions with the
 * same schedule-type filter. onRequested splits the reply by action type into schduleinfoList and
 * dayEventList and sends one message. OK is sent only when no action failed; on any failure an
 * error code goes out, but whatever data did parse stays in the map.
 */
package wa.android.crm.schedule.provider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.schedule.data.DayEventListVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

/**
 * Keeps no state between replies; every result lives in the map sent with the handler message.
 */
public class EventListDataProvider extends WAVORequester
{

    public static final int MSG_CHANNEL_FAILED = -1;
    public final int OK = 0;
    public final int PART_ACTION_FAILED = 4;
    public final int FLAG_PART_ACTION_FAILED = 5;

    // 业务逻辑
    private final String actionType1 = "getMonthScheduleinfoSFA";
    private final String actionType2 = "getEventListSFA";

    public EventListDataProvider(BaseActivity context, Handler handler)
    {
        // Message number 100 is the default handed to the base requester when the caller gives
        // none.
        super(context, handler, 100);
    }

    public EventListDataProvider(BaseActivity context, Handler handler,
                                 int messageNumber)
    {
        super(context, handler, messageNumber);
    }

    @Override
    public void onRequested(WARequestVO vo)
    {

        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        Map dataMap = new HashMap();

        String errorDesc;
        WAResStructVO structVO;
        WAResActionVO resVO;
        String actionType;
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        // Both stay null unless their action parses, so a failed or absent action leaves its key
        // out of the map.
        ArrayList<String> schduleinfoList = null;
        DayEventListVO dayEventList = null;
        for (WAReqActionVO action : listAction)
        {
            resVO = action.resActionVO;
            actionType = action.getActiontype();
            // resVO may be null when the action got no response; that case is reported below.
            if (resVO != null && resVO.flag == 0)
            {
                if (actionType1.equals(actionType))
                {
                    try
                    {
                        structVO = resVO.responseList.get(0);
                        Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
                        schduleinfoList = new ArrayList<String>();
                        // A missing "schedulecount" entry throws into the catch and is recorded as
                        // a parse error, while a missing "eventlist" key leaves the list null and
                        // unreported.
                        schduleinfoList = (ArrayList<String>) data.get("schedulecount").get("eventlist");

                    } catch (Exception e)
                    {
                        partExceptionvo.getMessageList()
                                       .add(actionType + " ");
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Any action whose type is not the month summary is parsed as the day's event
                    // list.
                    try
                    {
                        structVO = resVO.responseList.get(0);
                        Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
                        dayEventList = new DayEventListVO();
                        dayEventList.setAttributes(data.get("eventlist"));

                    } catch (Exception e)
                    {
                        partExceptionvo.getMessageList()
                                       .add(actionType + " ");
                        e.printStackTrace();
                    }

                }

            }
            else
            {
                if (resVO != null)
                {
                    errorDesc = resVO.desc;
                }
                else
                {
                    // A missing response yields the action type followed by the app's no-data
                    // string.
                    errorDesc = actionType + context.getResources()
                                                    .getString(R.string.noDataReturn);
                }
                flagpartExceptionvo.getFlagmessageList()
                                   .add(errorDesc);
            }
        }

        if (schduleinfoList != null)
        {
            dataMap.put("schduleinfoList", schduleinfoList);
        }
        if (dayEventList != null)
        {
            dataMap.put("dayEventList", dayEventList);
        }
        // Example: the month summary parses but the server flags the event-list action. The map
        // then holds schduleinfoList and flagexception and is sent as FLAG_PART_ACTION_FAILED.
        // Server flags hide any parse errors.
        if (flagpartExceptionvo.getFlagmessageList()
                               .size() == 0
            && partExceptionvo.getMessageList()
                              .size() == 0)
        {
            this.handler.sendMessage(makeMessage(OK, dataMap));
        }
        else if (flagpartExceptionvo.getFlagmessageList()
                                    .size() != 0)
        {
            dataMap.put("flagexception", flagpartExceptionvo);
            this.handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
                                                 dataMap));
        }
        else if (partExceptionvo.getMessageList()
                                .size() != 0)
        {
            dataMap.put("exception", partExceptionvo);
            this.handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
        }

    }

    /**
     * startDateString and endDateString must be non-null because equals is called on them.
     * curDateString chooses the day whose events are listed, at most 100 of them.
     */
    public void getEventListandMonthScheduleinfo(String startDateString,
                                                 String endDateString,
                                                 String curDateString,boolean ishas)
    {
        final WARequestVO waRequestVO = new WARequestVO(this);
        // month summary is only requested when a date range is given
        if (!startDateString.equals("") || !endDateString.equals(""))
        {
            final WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType1);
            actionVO.addPar("begindate", startDateString);
            actionVO.addPar("enddate", endDateString);
            actionVO.addPar("timezone", "8");
            actionVO.addPar("type",getScheduleType(ishas));
            waRequestVO.addWAActionVO("WA00049", actionVO);
        }

        final WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actionType2);
        actionVO1.addPar("day", curDateString);
        actionVO1.addPar("maxnums", "100");
        actionVO1.addPar("timezone", "8");
        // Each action gets its own list from getScheduleType, with equal contents for the same
        // ishas.
        actionVO1.addPar("type", getScheduleType(ishas));
        waRequestVO.addWAActionVO("WA00049", actionVO1);
        this.request(CommonServers.getServerAddress(context)
                                 + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }
    /**
     * Returns a new list on each call: ishas false gives ["1","2"] and true gives ["1","2","3"].
     */
    private List<String> getScheduleType(boolean ishas)
    {
        List<String> scheduletype=new ArrayList<String>();
        scheduletype.add("1");
        scheduletype.add("2");
        if (ishas)
        {
            scheduletype.add("3");
        }
        return scheduletype;
    }
}
