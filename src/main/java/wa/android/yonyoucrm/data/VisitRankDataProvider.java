/*
 * Requests the visit ranking for a given rank date and delivers it to a Handler as a list of
 * RankDataVO. getRankData sends one "getVisitRankList" action under component "WA00049", with the
 * date and an optional funinfo parameter. onRequested reads the rows from
 * returnValue[0].htmldata.rankdatalist and wraps each row map in a RankDataVO through
 * setAttributes. It sends what 0 with the list, or -1 on failure.
 */
package wa.android.yonyoucrm.data;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.RankDataVO;

public class VisitRankDataProvider extends WAVORequester {

	/**
	 * Forwards handlerType to the base class without reassigning context or handler, unlike the
	 * two-argument form.
	 */
	public VisitRankDataProvider(BaseActivity context, Handler handler, int handlerType){
		super(context, handler, handlerType);
	}
	public VisitRankDataProvider(BaseActivity context, Handler handler){
		super(context, handler, 100);
		this.context = context;
		this.handler = handler;
	}

	/** 获取拜访排行榜数据
	 * @param funInfoVO
	 * @param rankdate
	 */
	public void getRankData(FunInfoVO funInfoVO, String rankdate) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getVisitRankList");
		actionVO.addPar("rankdate", rankdate);
		// funinfo is attached only when funInfoVO produces it.
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String errorDesc;
			String actionType = action.getActiontype();
			// Only a reply with flag 0 is parsed; everything else is reported as an error with a
			// description.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map<String, ArrayList<Map>>> retrunlist = (Map) structVO.returnValue.get(0);
					// If htmldata or rankdatalist is missing, the following access throws and the
					// catch sends -1 with no text.
					Map<String, ArrayList<Map>> customermap = retrunlist.get("htmldata");
					ArrayList<Map> list = customermap.get("rankdatalist");
					ArrayList<RankDataVO> rankVOs = new ArrayList<RankDataVO>();
					// An empty rankdatalist still succeeds and sends what 0 with an empty list.
					for(Map map : list){
						RankDataVO rank = new RankDataVO();
						// Each row must be a HashMap; any other Map type makes this cast throw,
						// and that is reported as -1.
						rank.setAttributes((HashMap) map);
						rankVOs.add(rank);
					}
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = rankVOs;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no reply, the text is the action type followed by the noDataReturn
					// string resource.
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				Message msg = Message.obtain();
				msg.what = -1;
				msg.obj = errorDesc;
				handler.sendMessage(msg);
			}
		}
	}
}
