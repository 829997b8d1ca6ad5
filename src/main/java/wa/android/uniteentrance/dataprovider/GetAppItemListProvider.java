/*
 * Asks the WA server for the application list and hands the parsed result to a Handler.
 * getAppItemList sends a "getAppList" action under component "WA00001" and passes this object as
 * the listener, so the reply comes back through onRequested. onRequested reads the same component,
 * builds an AppItemListVO and posts it as an ACTIVITY_GET_LIST message.
 */
package wa.android.uniteentrance.dataprovider;

import wa.android.libs.commonform.dataprovider.WAVORequester;

import android.content.Context;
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
import wa.android.uniteentrance.data.AppItemListVO;

/**
 * 获取应用列表
 * 
 */
public class GetAppItemListProvider extends WAVORequester {
	private Context context;

	public static final int ACTIVITY_GET_LIST = 2;

	/**
	 * Kept because onRequested posts its result here rather than returning it.
	 */
	private Handler handler;

	public GetAppItemListProvider(BaseActivity context, Handler handler,
			int msgId) {
		super(context, handler, 100);
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 获取应用列表
	 * 
	 */
	public void getAppItemList() {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getAppList");
		actionVO.addPar("type", "1");
		// The component code passed here must match the one onRequested looks up.
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00001", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00001").actionList;
		Map dataMap = new HashMap();
		AppItemListVO appItemList = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			action.getActiontype();
			// Only actions with flag 0 are parsed; if several succeed, the list from the last one
			// is sent.
			if (resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					appItemList = new AppItemListVO();
					Map dataM = data.get("appitemlist");
					appItemList.setAttributes(dataM);
				} catch (Exception e) {
					// malformed response: leave the list unset
				}
			}
		}
		dataMap.put("appItemList", appItemList);
		// No message is sent when no action succeeded or parsing failed, so the receiver never
		// gets a null list.
		if (dataMap.size() > 0 && dataMap.get("appItemList") != null) {
			handler.sendMessage(makeMessage(ACTIVITY_GET_LIST, dataMap));
		}
	}
}
