/*
 * Sends a changeVisitDate request for one event under component WA00049 and reports the reply
 * through the handler. Success gives what 11 with no obj; any other result gives -1 with the
 * server description.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;

/**
 * @Description: 改期
 * 
 */
public class ChangeVisitDateProvider extends WAVORequester{

	private Handler handler;
	
	public ChangeVisitDateProvider(BaseActivity context, Handler handler,int msgId) {
		// The superclass is given message id 100 whatever msgId holds; replies go through the
		// handler kept in this class's own field.
		super(context, handler, 100);
		this.handler = handler;
	}
	/*************************************
	 * 修改拜访日期
	 * 
	 * @param orgid计划所属组织
	 * @param visitdate拜访时间
	 * @param eventid事件Id
	 */
	public void changeVisitDate(String orgid, String eventid, String visitdate) {
		// 把请求参数封装成好的
		WARequestVO waARequestVO = new WARequestVO(this);

		// 封装业务参数
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("changeVisitDate");

		actionVO.addPar("orgid", orgid);
		actionVO.addPar("visitdate", visitdate);
		actionVO.addPar("eventid", eventid);
		// An empty paramitemlist group is always attached alongside the three values.
		actionVO.addPar(ParamItem.getListParams("paramitemlist", new ArrayList<ParamItem>()));
		
		waARequestVO.addWAActionVO("WA00049", actionVO);

		// 发送请求
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}
	@Override
	public void onRequested(WARequestVO vo) {
		// 服务器成功返回数据
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Only flag 0 counts as success; any other flag sends -1 with resVO.desc, and a
			// successful action of another type sends nothing.
			if (resVO.flag == 0) {
				if (actionType.equals("changeVisitDate")) {
					//修改日期成功 
					handler.sendMessage(makeMessage(11, null));

				} 
			} else{
			    	String des = resVO.desc;
			    	handler.sendMessage(makeMessage(-1, des));
		}
		}

	}
	
}
