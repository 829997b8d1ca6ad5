/*
 * Requests a page of personnel through the single "getNewPersonnalList" action under "WA00049" and
 * parses the "userlist" map of the reply into a PersonnalVO. The organization id comes from
 * Constants.getOrgId on the stored activity. onRequested reports to the handler saved by the
 * constructor with code 0 for a parsed list, FLAG_PART_ACTION_FAILED for server-side errors or
 * missing replies, or PART_ACTION_FAILED for parse exceptions. onRequestFailed sends code -10 with
 * the response code in arg1.
 */
package wa.android.crm.object.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.crm.object.data.PersonnalVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

/**
 *CRM  筛选人员的请求数据
 */
public class PersonnalScreeningProvider extends WAVORequester
{
    private BaseActivity mContext;
    private Handler mHandler;
    private int mMsgId;
    private String mObjType;
    public static final int MSG_CHANNEL_FAILED = -1;
    /**
     * A successful list is sent with the literal code 0, not with this value.
     */
    public final int OK = 1;
    public final int PART_ACTION_FAILED = 4;
    public final int FLAG_PART_ACTION_FAILED = 5;
    private FunInfoVO mFunInfoVO;

    /**
     * 筛选人员
    * @param context
    * @param h
     */
    public PersonnalScreeningProvider(BaseActivity context, Handler h, int badge)
    {
        super(context, h, badge);
        this.mContext = context;
        this.mHandler = h;
    }
    
    public PersonnalScreeningProvider(BaseActivity context, Handler h)
    {
    	// Passes 100 as the badge.
    	this(context,h,100);
    }

    /**
     * 获取人员列表
     */
    public void getNewPersonnalList(String condition, String startcount, List<ParamItem> paramitemlist, String version) {
        // Uses a fixed page size of 25. startcount sets where the page begins.
        WAReqActionVO actionVO3 = WAReqActionVO.createCommonActionVO("getNewPersonnalList");  //人员列表请求
        actionVO3.addPar("condition", condition);
        actionVO3.addPar("count", "25");
        actionVO3.addPar("startline", startcount);
        actionVO3.addPar("orgid", Constants.getOrgId(mContext));
        actionVO3.addPar("version", version);
        WAParameterExt paramitemext = ParamItem.getListParams("paramitemlist", paramitemlist);
        if (paramitemext != null) {
            actionVO3.addPar(paramitemext);
        }
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO3,
            this);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onRequested(WARequestVO vo)
    {
        boolean errorFlag = false;
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        WAReqActionVO action;
        WAResActionVO resVO;
        WAResStructVO structVO;
        Map<String, Map> data;
        
        //返回值集合
        Map dataMap = new HashMap();
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();//具体部分导致了失败的异常信息
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        
        //人员返回的结果
        PersonnalVO personnalVO = null;
       
        //返回数据集合
        for(Iterator i = listAction.iterator(); i.hasNext();)
        {
            action = (WAReqActionVO)i.next();
            resVO = action.resActionVO;
            String actionType = action.getActiontype();
            if(resVO != null && resVO.flag == 0)
            {
                try
                {
                	// This read is outside the switch, so an empty responseList throws and is
                	// recorded as a parse failure even for unknown action types.
                	structVO = resVO.responseList.get(0);
					switch (actionType) {
						case "getNewPersonnalList":
							// Other action types parse nothing and leave personnalVO null.
							personnalVO = new PersonnalVO();
							data = (Map) structVO.returnValue.get(0);
							Map userMap = data.get("userlist");
							personnalVO.setAttributes(userMap);
							break;
					}
                }
                catch(Exception e)
                {
                   partExceptionvo.getMessageList().add(new StringBuilder().append(actionType).append(" ").toString());
                   e.printStackTrace();
                }
            } else {
            	// errorFlag is set only together with a flag message, so when it is true the flag
            	// list is never empty.
            	errorFlag = true;
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = new StringBuilder().append(actionType).append(context.getString(R.string.noDataReturn)).toString();
				}

				flagpartExceptionvo.getFlagmessageList().add(errorDesc); //返回的错误提示
            }
        }
        // Without a server error, a result goes out as code 0 only when a PersonnalVO was parsed.
        // After a parse exception without a server error, PART_ACTION_FAILED is sent instead.
        if (!errorFlag && partExceptionvo.getMessageList().size() == 0) {
			// With no errors and nothing parsed, for example with an empty action list, no message
			// is sent.
			if (personnalVO != null) {
				dataMap.put("personnallist", personnalVO);
				mHandler.sendMessage(makeMessage(0, dataMap));
			}
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			mHandler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));

        } else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			mHandler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}

    }

    @Override
    public void onRequestFailed(int responseCode)
    {
        
        // Unlike the object list provider, this shows no toast and only sends code -10 with the
        // response code in arg1.
        Message msg = makeMessage(-10, null);
        msg.arg1 = responseCode;
        mHandler.sendMessage(msg);
    }
    

}
