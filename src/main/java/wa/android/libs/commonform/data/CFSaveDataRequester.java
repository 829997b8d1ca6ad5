/*
 * Each public save method fills the caller's CFSaveDataVO through prepare, turns it into one
 * request action and posts it to the form servlet. onRequested later walks every action of this
 * component's answer and reduces them to a single handler message. The three methods differ only
 * in which function infos go in and whether a task id is added. The data object is changed in
 * place, so its main id, type, client id, GPS points and function infos stay set after the call.
 */
package wa.android.libs.commonform.data;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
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
import wa.android.libs.commonform.dataprovider.WAVORequester;

/**
 * Sends a common form's save (the form data with the main id, its type, the GPS point, the client
 * id and the function info) and reports the answer to the handler, as the crm form's
 * CFSaveDataRequester does: 2 saved ("saveformdata"), 48 the server asks before going on ("desc"),
 * 8 an action failed ("flagexception"), 4 an answer could not be read ("exception"), -10 no answer.
 */
public class CFSaveDataRequester extends WAVORequester {
	public final int OK = 2;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 8;
	public static final int HINT = 48;

	public CFSaveDataRequester(BaseActivity context, String componentId, Handler handler) {
		super(context, handler, 100);
		// compomentId, spelled as it stands, is the field onRequested uses to find this
		// component's actions in the answer.
		this.compomentId = componentId;
	}

	private WAReqActionVO prepare(CFSaveDataVO data, String mainid, String submittype, GpsInfoVO gps,
			String clientid, List<FunInfoVO> funInfos) {
		data.setMainid(mainid);
		data.setSubmittype(submittype);
		data.setClientid(clientid);
		// The GPS list is made if it is missing so the point can be added; each call adds one more
		// point to the same list.
		if (data.getGpslocation() == null) {
			data.setGpslocation(new ArrayList<GpsInfoVO>());
		}
		if (gps != null) {
			data.addGPSInfo(gps);
		}
		// The function infos replace any that were set earlier.
		data.setMainfuninfo(funInfos);
		return data.toWAParameter1(data.getActionType());
	}

	private static List<FunInfoVO> list(FunInfoVO... infos) {
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		// Null infos are dropped, so requestCForm with a null related info sends a list of one.
		for (FunInfoVO f : infos) {
			if (f != null) {
				list.add(f);
			}
		}
		return list;
	}

	private void send(WAReqActionVO action) {
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, compomentId, action, this);
	}

	/** Saves a form with its function info. */
	public void request(CFSaveDataVO data, String mainid, String submittype, GpsInfoVO gps, String clientid,
			FunInfoVO funInfo) {
		send(prepare(data, mainid, submittype, gps, clientid, list(funInfo)));
	}

	/** Saves a form that belongs to a related object: its function info and the object's. */
	public void requestCForm(CFSaveDataVO data, String mainid, String submittype, GpsInfoVO gps, String clientid,
			FunInfoVO funInfo, FunInfoVO rlFunInfo) {
		send(prepare(data, mainid, submittype, gps, clientid, list(funInfo, rlFunInfo)));
	}

	/** Saves a task card: as requestCForm, with the task's id. */
	public void saveTaskcardData(CFSaveDataVO data, String mainid, String submittype, GpsInfoVO gps,
			String clientid, String taskid, FunInfoVO funInfo, FunInfoVO rlFunInfo) {
		WAReqActionVO action = prepare(data, mainid, submittype, gps, clientid, list(funInfo, rlFunInfo));
		// A null task id is sent as an empty string.
		action.addPar("taskid", taskid == null ? "" : taskid);
		send(action);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		SaveCFVOSuc rra = null;
		Iterator<WAReqActionVO> ite = listAction.iterator();
		while (ite.hasNext()) {
			WAReqActionVO action = ite.next();
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// An action with no response counts as a failure, named by its action type and the
			// no-data text.
			if (resVO == null) {
				flagpartExceptionvo.getFlagmessageList().add(actionType + context.getString(R.string.noDataReturn));
				continue;
			}
			// Flags 0 and 2 carry a saved result to parse; any other flag is a failure whose desc
			// is collected.
			if (resVO.flag == 0 || resVO.flag == 2) {
				try {
					// The result is the first return value of the first struct; a missing entry or
					// a wrong type throws and records the action type as a parse failure.
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
					SaveCFVOSuc parsed = new SaveCFVOSuc();
					parsed.setAttributes(data.get("saveformdata"));
					// With several successful actions, the last one parsed is kept.
					rra = parsed;
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					continue;
				}
				// Flag 2 stops at once: the result goes under both keys with the server's desc,
				// and the remaining actions are not looked at.
				if (resVO.flag == 2) {
					dataMap.put("saveformdata", rra);
					dataMap.put("saverelatedata", rra);
					dataMap.put("desc", resVO.desc);
					handler.sendMessage(makeMessage(HINT, dataMap));
					return;
				}
				continue;
			}
			flagpartExceptionvo.getFlagmessageList().add(resVO.desc);
		}
		// One success outweighs everything: if any action parsed, OK is sent and the failures are
		// dropped; otherwise flag failures come before parse failures. With no actions at all, no
		// message is sent.
		if (rra != null) {
			dataMap.put("saveformdata", rra);
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
}
