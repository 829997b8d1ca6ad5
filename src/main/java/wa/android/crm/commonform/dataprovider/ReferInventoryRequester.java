/*
 * Requests one page of refer values, with the action and the reply's list key taken from the two
 * overridable hooks. onRequested parses that list into an ArchiveListVO for the handler.
 * Subclasses that change the hooks reuse both the request and the parsing unchanged.
 */
package wa.android.crm.commonform.dataprovider;

import android.os.Handler;

import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ArchiveListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;

/**
 * Fetches one page (25 rows) of inventory refer values. Subclasses change the action
 * (getDefedActionType) and the key of the reply list (getDefedKeyOfDataList), the two hooks that
 * ReferValuesRequester declares. The page goes to the handler as 0 with "inventory"
 * (ArchiveListVO), like ReferValuesRequester's.
 */
public class ReferInventoryRequester extends ReferValuesRequester {
	private static final String COMPONENT = "WA00049";

	public ReferInventoryRequester(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}

	public void getReferInventoryValues(String orgid, String referTo, String condition, String pageIndex) {
		// The action type comes from the hook, so an override changes the action without changing
		// the request code.
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(getDefedActionType());
		actionVO.addPar("condition", condition);
		// Only orgid is replaced by "" when null; condition, referTo and pageIndex are sent as
		// given.
		actionVO.addPar("orgid", (orgid == null) ? "" : orgid);
		actionVO.addPar("referto", referTo);
		// The page index is sent as the start line. The page size is fixed at 25, and paging is
		// always requested.
		actionVO.addPar("startline", pageIndex);
		actionVO.addPar("ispaging", "Y");
		actionVO.addPar("count", "25");
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				COMPONENT, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		sendAnswer(vo, COMPONENT, "inventory", new AnswerReader() {
			@Override
			public Object read(String actionType, Map data) {
				ArchiveListVO archiveList = new ArchiveListVO();
				// The list is looked up under the hook's key, so an override of
				// getDefedKeyOfDataList must name the key its own action returns.
				archiveList.setAttributes((Map) data.get(getDefedKeyOfDataList()));
				return archiveList;
			}
		}, new ExceptionEncapsulationVO(), new ExceptionEncapsulationVO(), false);
	}
}
