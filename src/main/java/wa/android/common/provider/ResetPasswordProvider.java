/*
 * Sends three password-reset actions (request a verification code, check that code, set a new
 * password) to server component "WA00001" at the common servlet address, and turns each response
 * into a handler message. Each public method builds a common action carrying "usercode" plus one
 * more parameter, then calls request with this provider as the callback. onRequested walks every
 * action in the returned component and dispatches on its action type. The message codes overlap
 * between actions: 1 and 2 mean success and failure for both code fetching and reset, so the
 * handler must know which call it made.
 */
package wa.android.common.provider;

import wa.android.libs.commonform.dataprovider.WAVORequester;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;

public class ResetPasswordProvider extends WAVORequester {
	
	
	
	public ResetPasswordProvider(BaseActivity context, Handler handler) {
		// Passes 100 to the superclass as the message type when the caller gives none.
		super(context, handler, 100);
	}
	
	public ResetPasswordProvider(BaseActivity context, Handler handler, int msgType) {
		super(context, handler, msgType);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// Reads the actions under "WA00001", the same component id that every request method in
		// this class sends.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00001").actionList;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if(GET_VERIFICATION_CODE.equals(actionType)){
				// A flag of 0 counts as success. A null response or any other flag goes to the
				// error branch, which sends the server's desc, or an empty string when resVO is
				// null.
				if (resVO != null && resVO.flag == 0) {
					try {
						// Takes the first response struct and casts its first return value to a
						// map. An empty list or a wrong type throws, and the catch reports code 5
						// with a fixed retry message.
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						handler.sendMessage(makeMessage(
								1, data));
					} catch (Exception e) {
						handler.sendMessage(makeMessage(
								5, "操作异常，请重试"));
					} 
				} else {
					String errorDesc = "";
					if (resVO != null)
						errorDesc = resVO.desc;
					handler.sendMessage(makeMessage(
							2, errorDesc));
				}
			}else if(VERIFY_VERIFICATION_CODE.equals(actionType)){
				if (resVO != null && resVO.flag == 0) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data ;
						// Unlike code fetching, a null or empty returnValue yields an empty map,
						// so success code 3 is still sent.
						if(structVO.returnValue == null || structVO.returnValue.size() == 0){
							data = new HashMap<String, Map>();
						}else{
							data = (Map<String, Map>) structVO.returnValue
									.get(0);
						}
						handler.sendMessage(makeMessage(
								3, data));
					} catch (Exception e) {
						handler.sendMessage(makeMessage(
								5, "操作异常，请重试"));
					} 
				} else {
					String errorDesc = "";
					if (resVO != null)
						errorDesc = resVO.desc;
					handler.sendMessage(makeMessage(
							4, errorDesc));
				}
			}else if(RESET_PASSWORD.equals(actionType)){
				if (resVO != null && resVO.flag == 0) {
					try {
						// Reset success carries no payload (code 1 with null). Failure uses 2 and
						// the catch uses 3.
						handler.sendMessage(makeMessage(
								1, null));
					} catch (Exception e) {
						handler.sendMessage(makeMessage(
								3, "操作异常，请重试"));
					} 
				} else {
					String errorDesc = "";
					if (resVO != null)
						errorDesc = resVO.desc;
					handler.sendMessage(makeMessage(
							2, errorDesc));
				}
			}
		}
	}
	/**
	 * These action-type strings also serve as the dispatch keys in onRequested.
	 */
	private static final String GET_VERIFICATION_CODE = "getVerificationCode";
	public void getVerificationCode(String username, String email) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_VERIFICATION_CODE);
		actionVO.addPar("usercode", username);
		actionVO.addPar("email", email);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				"WA00001", actionVO, this);
	}
	private static final String VERIFY_VERIFICATION_CODE = "verifyVerificationCode";
	public void verifyVerificationCode(String username, String verificationcode){
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(VERIFY_VERIFICATION_CODE);
		actionVO.addPar("usercode", username);
		actionVO.addPar("verificationcode", verificationcode);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				"WA00001", actionVO, this);
	}
	private static final String RESET_PASSWORD = "resetPassword";
	public void resetPassword(String username, String newpassword){
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(RESET_PASSWORD);
		actionVO.addPar("usercode", username);
		actionVO.addPar("newpassword", newpassword);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				"WA00001", actionVO, this);
	}
}
