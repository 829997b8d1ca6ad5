/*
 * Requests the account asset transfer business data for one message and reports whether the call
 * succeeded. getAccountAssetTransferBODatas sends the message id, the key and the current org id
 * in a single action. onRequested reads only the first action and posts 111 on success, or -111
 * with an error text.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;

public class MessageActionSupportDataProvider extends WAVORequester {
	public MessageActionSupportDataProvider(BaseActivity context,
                                            Handler handler, int flag) {
		super(context, handler, flag);
	}

	/**
	 * Uses the default flag 100 and assigns the context and handler fields inherited from the base
	 * requester.
	 */
	public MessageActionSupportDataProvider(BaseActivity context, Handler handler) {
		this(context, handler, 100);
		this.context = context;
		this.handler = handler;
	}

	public void getAccountAssetTransferBODatas(String msgid, String pk) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getAccountAssetTransferBODatas");
		actionVO.addPar("msgid", msgid);
		actionVO.addPar("pk", pk);
		actionVO.addPar("orgid", Constants.getOrgId(context));
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		Message message = Message.obtain();

		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

		WAReqActionVO action = listAction.get(0);
		WAResActionVO resVO = action.resActionVO;
		String actiontype = action.getActiontype();
		// The 111 message carries no object. If reading the first response throws, the code skips
		// the success value and posts -111 with the exception text instead.
		if (resVO.flag == 0) {
			try {
				if ("getAccountAssetTransferBODatas".equals(actiontype)) {
					Map msgMap = (Map) resVO.responseList.get(0).returnValue.get(0);
				}
				message.what = 111;
			} catch (Exception e) {
				e.printStackTrace();
				message.what = -111;
				message.obj = e.getMessage();
			}
		} else {
			message.what = -111;
			message.obj = resVO.desc;
		}
		handler.sendMessage(message);
	}

}
