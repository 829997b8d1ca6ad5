/*
 * Fetches the message centre's group list and submits actions on chosen messages, with one shared
 * reply handler. Both request methods send the current org id in a single action. onRequested
 * looks only at the first action and posts 111 with a list of MessageGroupVO, 333 for a submitted
 * action, or -111 with an error text.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.vo.MessageGroupVO;

/**
 * 消息中心 分组列表
 * 
 */
public class MessageGroupListProvider extends WAVORequester {
	public MessageGroupListProvider(BaseActivity context, Handler handler,
			int flag) {
		super(context, handler, flag);
	}

	/**
	 * Uses the default flag 100 and assigns the inherited context and handler fields.
	 */
	public MessageGroupListProvider(BaseActivity context, Handler handler) {
		this(context, handler, 100);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取消息分组列表
	 */
	public void getMessageGroupList() {
		WARequestVO waRequestVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getMessageGroupList");
		actionVO.addPar("orgid", Constants.getOrgId(context));

		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * 处理数据
	 */
	public void submitMsgAction(List<String> msgids, String type, String action) {
		WARequestVO waRequestVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("submitMsgAction");
		actionVO.addPar("orgid", Constants.getOrgId(context));
		// msgids goes as a list value, while type and action go as plain strings; the reply to
		// this call is not parsed for data.
		actionVO.addPar("msgids", msgids);
		actionVO.addPar("type", type);
		actionVO.addPar("action", action);

		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		Message message = Message.obtain();

		ArrayList<MessageGroupVO> list = new ArrayList<MessageGroupVO>();
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

		WAReqActionVO action = listAction.get(0);
		WAResActionVO resVO = action.resActionVO;
		String actiontype = action.getActiontype();
		if (resVO.flag == 0) {
			try {
				if ("getMessageGroupList".equals(actiontype)) {
					// 获取所有的群组列表数据
					ArrayList<HashMap> response = (ArrayList<HashMap>) resVO.responseList.get(0).returnValue;
					// Each map in the first struct's return list becomes one MessageGroupVO, in
					// response order. An empty return list still posts 111, with an empty list.
					for (HashMap map : response) {
						MessageGroupVO messageGroupVO = new MessageGroupVO();
						messageGroupVO.setAttributes(map);
						list.add(messageGroupVO);
					}
					message.obj = list;
					message.what = 111;
				} else if ("submitMsgAction".equals(actiontype)) {
					// A submitted action posts no payload; the handler learns only that it
					// succeeded.
					message.what = 333;
				}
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
