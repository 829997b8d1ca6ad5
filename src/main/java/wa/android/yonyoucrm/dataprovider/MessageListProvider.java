/*
 * Loads one page of message-centre messages and hands them to the activity as MessageDataVO
 * objects. getMessageList sends the org id plus filter, sorter, type, start line and count, all as
 * strings, in one action. onRequested reads only the first action and posts 222 with the list, or
 * -111 with an error text.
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
import wa.android.yonyoucrm.vo.MessageDataVO;

/**
 * 消息中心 获取消息列表
 * 
 */
public class MessageListProvider extends WAVORequester {
	public MessageListProvider(BaseActivity context, Handler handler, int flag) {
		super(context, handler, flag);
	}

	/**
	 * Uses the default flag 100 and assigns the inherited context and handler fields.
	 */
	public MessageListProvider(BaseActivity context, Handler handler) {
		this(context, handler, 100);
		this.context = context;
		this.handler = handler;
	}

	public void getMessageList(String filter, String sorter, String msgtype, String startline, String count) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getMessageList");
		actionVO.addPar("orgid", Constants.getOrgId(context));
		actionVO.addPar("filter", filter);
		actionVO.addPar("sorter", sorter);
		// The msgtype argument reaches the server under the name type.
		actionVO.addPar("type", msgtype);
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", count);
		waRequestVO.addWAActionVO("WA00049", actionVO);

		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		Message message = Message.obtain();
		ArrayList<MessageDataVO> list = new ArrayList<MessageDataVO>();
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

		WAReqActionVO action = listAction.get(0);
		WAResActionVO resVO = action.resActionVO;
		String actiontype = action.getActiontype();
			if (resVO.flag == 0) {
				try {
					if ("getMessageList".equals(actiontype)) {
						// 获取所有的消息列表数据
						ArrayList<HashMap> maplist = (ArrayList<HashMap>) resVO.responseList.get(0).returnValue;
						// Each returned map becomes one MessageDataVO, in server order. A page
						// with no rows still posts 222 with an empty list, while a null or
						// mistyped return value throws and becomes -111.
						for (HashMap map : maplist) {
							MessageDataVO messageDataVO = new MessageDataVO();
							messageDataVO.setAttributes(map);
							list.add(messageDataVO);
						}
						message.what = 222;
						message.obj = list;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -111;
					message.obj = e.getMessage();
				}
			}else {
				message.what = -111;
				message.obj = resVO.desc;
			}
		handler.sendMessage(message);
	}

}
