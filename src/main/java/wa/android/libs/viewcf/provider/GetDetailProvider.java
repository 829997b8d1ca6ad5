/*
 * Requests one object's detail form from the server and turns the reply into handler messages.
 * getOrderDetailDetail builds a single action, of the type given to the constructor, under the
 * constructor's component id and sends it. The request base then calls onRequested with the same
 * request object once responses are attached, or onRequestFailed on a transport failure.
 * onRequested wraps the "objectdetail" map in a ShowFormDataVO under "showformdata" and reports
 * server-side failures and parse failures with their own codes before ACTION_OK.
 */
package wa.android.libs.viewcf.provider;

import android.os.Handler;
import android.os.Message;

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
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;

public class GetDetailProvider extends WAVORequester {
	/**
	 * Message codes the caller's handler switches on to tell a full success from partial failures.
	 */
	public static final int ACTION_OK = 0;
	public static final int PART_ACTION_FAILED = 9;
	public static final int FLAG_PART_ACTION_FAILED = 10;
	private String compomentId;
	private String actionType;

	public GetDetailProvider(BaseActivity context, Handler handler,
			String componentId, String actiontype) {
		super(context, handler, 100);
		this.compomentId = componentId;
		this.actionType = actiontype;
	}

	/**
	 * 得到对象详情
	 * @param id
	 * @param orgid
	 * @param pl
	 */
	public void getOrderDetailDetail(String id, String orgid,
			ArrayList<ParamItem> pl) {

		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("orgid", orgid);
		// pl is turned into one list parameter named "paramlist" by ParamItem.getListParams.
		actionVO.addPar(ParamItem.getListParams("paramlist", pl));
		waRequestVO.addWAActionVO(compomentId, actionVO);

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// 根据action数量循环，逐个判断执行结果
		List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList;

		// dataMap collects results across all actions; partExceptionvo gathers actions whose reply
		// could not be parsed, while flagpartExceptionvo gathers the server's error texts.
		Map<String, Object> dataMap = new HashMap<String,Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag == 0) {
				// true
				// 判断是哪个请求
				if (actionType.equals(actionType)) {
					try {
						// Expects the first response struct's first return value to be a map
						// holding an "objectdetail" map; a missing element or a wrong type lands
						// in the catch and records the action type as a parse failure.
						WAResStructVO structVO = resVO.responseList.get(0);
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						ShowFormDataVO rra = new ShowFormDataVO();
						Map dataM = data.get("objectdetail");
						rra.setAttributes(dataM);
						dataMap.put("showformdata", rra);
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				}
			} else {
				// false
				String errorDesc = actionType + context.getResources().getString(R.string.noDataReturn) ;
				try {
					errorDesc = resVO.desc;
				} catch (Exception e) {
					// Ignore this situation
				}
				// A failed action sends FLAG_PART_ACTION_FAILED at once, inside the loop, with the
				// error texts gathered so far.
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				// 发送异常
				if(flagpartExceptionvo.getFlagmessageList().size() != 0){
						dataMap.put("flagexception", flagpartExceptionvo);
						handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
				}else if (partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
				}
			}// else over
		}// for over
		// After the loop, parse failures are reported and ACTION_OK follows in every case, so a
		// caller can receive a failure code and then ACTION_OK for the same reply.
		if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
		handler.sendMessage(makeMessage(ACTION_OK, dataMap));
	}

		@Override
	public void onRequestFailed(int code) {
		// A transport failure is reported as message code -10, with the failure code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
