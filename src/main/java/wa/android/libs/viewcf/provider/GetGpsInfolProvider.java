/*
 * Fetches location data for an id from the server and hands the parsed Location to a handler. Both
 * getGpsInfo overloads build one action of the configured type with a "funinfo" group of one row
 * per FunInfoVO plus the id, and the three-argument form also sends "type". When the reply
 * arrives, onRequested parses each action, keeps the last parsed Location, and sends at most one
 * message: OK with the location if there is one, otherwise the server error list, otherwise the
 * parse-failure list. onRequestFailed covers transport errors.
 */
package wa.android.libs.viewcf.provider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.Location;
import wa.android.libs.commonform.dataprovider.WAVORequester;

public class GetGpsInfolProvider extends WAVORequester {
	/**
	 * 返回消息码
	 */
	public final int OK = 0x0f;
	public final int PART_ACTION_FAILED = 0x04;
	public final int FLAG_PART_ACTION_FAILED = 0x05;
	public static final int MSG_CHANNEL_FAILED = -0x01;
	
	/**
	 * These initial values are replaced by the only constructor.
	 */
	private String compomentid = "WA00049";
	private String actiontype = "getActionLocation";
	public GetGpsInfolProvider(BaseActivity context, Handler handler,
			String compomentId,String acttionType) {
		super(context, handler, 100);
		this.compomentid = compomentId;
		this.actiontype =acttionType;	
	}

	/**
	 * 得到位置信息
	 */
	public void getGpsInfo(String id,List<FunInfoVO> list){
		
		WARequestVO waARequestVO = new WARequestVO(this);
		
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actiontype);
		
		WAParValueList assistantList = new WAParValueList();
		// Each FunInfoVO adds one row with orgid, funcode, bnstype and winid, so an empty list
		// sends an empty funinfo group.
		for(FunInfoVO fun : list){
			WAParValueVO taskdetail = new WAParValueVO();
			taskdetail.addField("orgid", fun.getOrgid());
			taskdetail.addField("funcode", fun.getFuncode());
			taskdetail.addField("bnstype", fun.getBnstype());
			taskdetail.addField("winid", fun.getWinid());
			assistantList.addItem(taskdetail);
		}
		WAParameterExt objDetailExt = WAParameterExt.newWAParameterGroup("funinfo" , assistantList);
		actionVO1.addPar(objDetailExt);
		actionVO1.addPar("id", id);
		
		waARequestVO.addWAActionVO(compomentid, actionVO1);		
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA,waARequestVO);
	}
	
	/**
	 * Same request as the two-argument overload, plus a "type" parameter.
	 */
	public void getGpsInfo(String id,List<FunInfoVO> list,String type){
		
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actiontype);
		WAParValueList assistantList = new WAParValueList();
		for(FunInfoVO fun : list){
			WAParValueVO taskdetail = new WAParValueVO();
			taskdetail.addField("orgid", fun.getOrgid());
			taskdetail.addField("funcode", fun.getFuncode());
			taskdetail.addField("bnstype", fun.getBnstype());
			taskdetail.addField("winid", fun.getWinid());
			assistantList.addItem(taskdetail);
		}
		WAParameterExt objDetailExt = WAParameterExt.newWAParameterGroup("funinfo" , assistantList);
		actionVO1.addPar(objDetailExt);
		actionVO1.addPar("id", id);
		actionVO1.addPar("type", type);
		
		waARequestVO.addWAActionVO(compomentid, actionVO1);		
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA,waARequestVO);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		// 根据action数量循环，逐个判断执行结果
		List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentid).actionList;

		Map<String, Object> dataMap = new HashMap<String,Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Holds the most recently parsed location; a later successful action overwrites an earlier
		// one.
		Location location = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// A null response is handled as a server-side failure here instead of throwing.
			if (resVO != null && resVO.flag == 0) {
				// true
					try {
						// The location is read from the "location" map inside the first return
						// value of the first response struct; any failure while reading records
						// the action type as a parse failure.
						WAResStructVO structVO = resVO.responseList.get(0);
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						location = new Location();
						Map dataM = data.get("location");
						location.setAttributes(dataM);
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
			} else {
				// false
				String errorDesc = null;
				if(resVO !=null){
					errorDesc=resVO.desc;
				}else{
					// Without a response there is no server description, so the text is the action
					// type followed by the no_more_data string.
					errorDesc = actionType +context.getString(R.string.no_more_data);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}// else over

		}// for over
		
		if(location!=null){
			dataMap.put("location", location);
		}
		
		// Priority: a parsed location is reported as OK even when other actions failed; the error
		// lists are sent only when no location was parsed, and if none of the three applies, for
		// example when there are no actions, no message is sent at all.
		if((dataMap.size()) > 0 && dataMap.get("location") != null){
			handler.sendMessage(makeMessage(OK, dataMap));
		}
		else if(flagpartExceptionvo.getFlagmessageList().size() != 0){
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}	
	}

	@Override
	public void onRequestFailed(int code) {
		// A transport failure is reported as message code -10, with the failure code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}


}
