/*
 * Builds two kinds of submit requests under component "WA00048" and sends them to the WA servlet
 * at the configured server address: "submitFeedbackData" for a caller-supplied feedback list, and
 * "submitSearchPsnData" for a single search-person entry stamped with the current time and the
 * stored user id. Each entry becomes a WAParValueVO whose text fields replace null with "", plus a
 * nested list of GPS points under "gpslocation". Server replies come back through onRequested,
 * which posts OK or MSG_FILED messages carrying a "desc" text to the handler; transport failures
 * come through onRequestFailed.
 */
package wa.android.Contacts.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.GroupListVO;
import wa.android.Contacts.data.SearchPsnSubmitVO;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;

public class SearchPersonInPushProvider extends WAVORequester {

	/**
	 * Message "what" codes posted to the handler: OK when an action's flag is 0, MSG_FILED for any
	 * other flag or a missing response.
	 */
	public static final int OK = 110;
	public static final int MSG_FILED = 116;
	private GroupListVO grouplist = new GroupListVO();

	private static final String TAG = "GetGroupListProvider";

	public SearchPersonInPushProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);

	}

	public void submitGps(FunInfoVO funInfoVO, List<SearchPsnSubmitVO> vos,
			String eventid) {
		// This method builds the WARequestVO itself and registers the action with addWAActionVO,
		// while SendPearchPerson uses the request overload that takes the component id directly.
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO waReqActionVO = WAReqActionVO
				.createCommonActionVO("submitFeedbackData");
		waReqActionVO.addPar("eventid", eventid);
		WAParValueList paramListVO = new WAParValueList();
		for (int i = 0; i < vos.size(); i++) {
			WAParValueVO paramVO = new WAParValueVO();
			// Null text fields are sent as "" so every entry carries the same keys.
			paramVO.addField("usrid", vos.get(i).getUsrid() == null ? ""
					: vos.get(i).getUsrid());
			paramVO.addField("feedbacktime", vos.get(i).getCurrtime() == null ? ""
					: vos.get(i).getCurrtime());
			paramVO.addField("feedbackinfo", vos.get(i).getContent() == null ? ""
					: vos.get(i).getContent());
			WAParValueList waParValueList = new WAParValueList();
			// GPS fields are copied as returned, with no null replacement, one WAParValueVO per
			// point.
			for (int j = 0; j < vos.get(i).getGpsInfoVOs().size(); j++) {
				WAParValueVO paramVO1 = new WAParValueVO();
				paramVO1.addField("jlongitude", vos.get(i).getGpsInfoVOs()
						.get(j).getJlongitude());
				paramVO1.addField("wlatitude", vos.get(i).getGpsInfoVOs()
						.get(j).getWlatitude());
				paramVO1.addField("helevation", vos.get(i).getGpsInfoVOs()
						.get(j).getHelevation());
				paramVO1.addField("address", vos.get(i).getGpsInfoVOs().get(j)
						.getAddress());
				waParValueList.addItem(paramVO1);
			}
			paramVO.addField("gpslocation", waParValueList);
			paramListVO.addItem(paramVO);
		}
		// The whole list goes out as one parameter group named "feedbacklist", alongside the plain
		// "eventid" parameter.
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"feedbacklist", paramListVO);
		waReqActionVO.addPar(waParameterExt);
		waRequestVO.addWAActionVO("WA00048", waReqActionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * Always sends exactly one entry, built by addSearchPsnSubmitVO from the stored user id,
	 * personID and the single gpsInfoVO.
	 */
	public void SendPearchPerson(FunInfoVO funinfo, String personID,
			GpsInfoVO gpsInfoVO) {
		WAReqActionVO waReqActionVO = WAReqActionVO
				.createCommonActionVO("submitSearchPsnData");
		List<SearchPsnSubmitVO> searchPsnSubmitVOs = new ArrayList<SearchPsnSubmitVO>();
		// The list is filled with one entry, so the loop below runs exactly once.
		addSearchPsnSubmitVO(searchPsnSubmitVOs, personID, gpsInfoVO);
		WAParValueList paramListVO = new WAParValueList();
		for (int i = 0; i < searchPsnSubmitVOs.size(); i++) {
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("usrid",searchPsnSubmitVOs.get(i).getUsrid() == null?"":
					searchPsnSubmitVOs.get(i).getUsrid());
			paramVO.addField("currtime", searchPsnSubmitVOs.get(i).getCurrtime() == null?"":
					searchPsnSubmitVOs.get(i).getCurrtime());
			// personID is passed through unchecked; a null id reaches the server as "".
			paramVO.addField("psnid", searchPsnSubmitVOs.get(i).getPsnid() == null?"":
					searchPsnSubmitVOs.get(i).getPsnid());
			paramVO.addField("sendtype", searchPsnSubmitVOs.get(i).getSendtype() == null?"":
					searchPsnSubmitVOs.get(i).getSendtype());
			paramVO.addField("sendtype",searchPsnSubmitVOs.get(i).getSendtype() == null?"":
					searchPsnSubmitVOs.get(i).getSendtype());

			WAParValueList waParValueList = new WAParValueList();
			for (int j = 0; j < searchPsnSubmitVOs.get(i).getGpsInfoVOs()
					.size(); j++) {
				WAParValueVO paramVO1 = new WAParValueVO();
				paramVO1.addField("jlongitude", searchPsnSubmitVOs.get(i)
						.getGpsInfoVOs().get(j).getJlongitude());
				paramVO1.addField("wlatitude", searchPsnSubmitVOs.get(i)
						.getGpsInfoVOs().get(j).getWlatitude());
				paramVO1.addField("helevation", searchPsnSubmitVOs.get(i)
						.getGpsInfoVOs().get(j).getHelevation());
				paramVO1.addField("address", searchPsnSubmitVOs.get(i)
						.getGpsInfoVOs().get(j).getAddress());
				waParValueList.addItem(paramVO1);
			}
			paramVO.addField("gpslocation", waParValueList);
			paramListVO.addItem(paramVO);
		}
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"searchpsnlist", paramListVO);
		waReqActionVO.addPar(waParameterExt);
		// The caller's function info is attached only when it has a "funinfo" parameter group.
		WAParameterExt paraext = funinfo.getParams("funinfo");
		if (paraext != null) {
			waReqActionVO.addPar(paraext);
		}
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA,
				"WA00048", waReqActionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// Every action under "WA00048" is examined, and one message is sent per action.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00048").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			// A flag of 0 marks success; an empty server description falls back to the local
			// "sendsuccess" text.
			if (resVO != null && resVO.flag == 0) {
				if (resVO.desc.equals(""))
					dataMap.put("desc", context.getString(R.string.sendsuccess));
				else
					dataMap.put("desc", resVO.desc);
				handler.sendMessage(makeMessage(OK, dataMap));
				continue;
			} else if (resVO != null) {
				if (resVO.desc.equals(""))
					dataMap.put("desc", context.getString(R.string.sendfailed));
				else
					dataMap.put("desc", resVO.desc);
				handler.sendMessage(makeMessage(MSG_FILED, dataMap));
			} else {
				dataMap.put("desc", context.getString(R.string.sendfailed));
				handler.sendMessage(makeMessage(MSG_FILED, dataMap));
			}
		}
	}

	@Override
	public void onRequestFailed(int id) {
		// Transport failures use "what" -10 with no payload; arg1 carries the failed request id so
		// the handler can tell requests apart.
		Message msg = makeMessage(-10, null);
		msg.arg1 = id;
		handler.sendMessage(msg);
	}

	/**
	 * Builds the single search-person entry: a local timestamp in "yyyy-MM-dd HH:mm:ss" form, send
	 * type "Push", the user id read from the "USER_ID" preference, the given person id, and the
	 * given GPS point wrapped in a one-element list.
	 */
	private void addSearchPsnSubmitVO(List<SearchPsnSubmitVO> searchPsnSubmitVOs,
			String personID, GpsInfoVO gpsInfoVO) {
		SearchPsnSubmitVO searchPsnSubmitVO = new SearchPsnSubmitVO();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long start = System.currentTimeMillis();
		searchPsnSubmitVO.setCurrtime(sdf.format(start));
		searchPsnSubmitVO.setSendtype("Push");
		searchPsnSubmitVO.setUsrid(PreferencesUtil.readPreference(context,
				"USER_ID"));
		searchPsnSubmitVO.setPsnid(personID);
		List<GpsInfoVO> pVos = new ArrayList<GpsInfoVO>();
		pVos.add(gpsInfoVO);
		searchPsnSubmitVO.setGpsInfoVOs(pVos);
		searchPsnSubmitVOs.add(searchPsnSubmitVO);
	}

}
