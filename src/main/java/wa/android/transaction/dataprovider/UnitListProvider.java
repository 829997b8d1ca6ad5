/*
 * Loads the person/group directory data and its classification info from the server and hands the
 * parsed result to the handler. getPersonList batches a group-data query with a
 * classification-info query, while getGroupinfo sends the info query alone. Both send the locally
 * stored PersonGroupDataVersion, or an empty string when none is stored. onRequested parses each
 * successful action and reports 0, 5, 4 or -10 in that order of preference, and onRequestFailed
 * reports -10 with the error code.
 */
package wa.android.transaction.dataprovider;

import wa.android.libs.commonform.dataprovider.WAVORequester;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.GroupDataInfo;
import wa.android.transaction.data.GroupList;

public class UnitListProvider extends WAVORequester {
	
	public final static int MSG_CHANNEL_OK = 0;
	public static final int MSG_CHANNEL_FAILED = -1;
    public final static int PART_ACTION_FAILED = 4;
    public final static int FLAG_PART_ACTION_FAILED = 5;
    public UnitListProvider(BaseActivity context, Handler handler,int tag) {
		super(context, handler,tag);
	}
	public UnitListProvider(BaseActivity context, Handler handler) {
		// Uses tag 100 when the caller gives none.
		super(context, handler,100);
	}

	public void getPersonList(String url, String startline, String condition, String deptid) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getPersonGroupData");
		// startline, count and id are sent empty; only condition and deptid are taken from the
		// arguments.
		actionVO1.addPar("startline", "");
		actionVO1.addPar("count", "");
		actionVO1.addPar("condition", condition);
		actionVO1.addPar("id", "");
		actionVO1.addPar("deptid", deptid);
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getPersonGroupInfo");
		// The stored version is sent as is; a missing preference becomes an empty string rather
		// than null.
		actionVO2.addPar("version",PreferencesUtil.readPreference(context, "PersonGroupDataVersion") == null ? "" : PreferencesUtil.readPreference(context, "PersonGroupDataVersion"));
		waARequestVO.addWAActionVO("WA00047", actionVO1);
		waARequestVO.addWAActionVO("WA00047", actionVO2);
		request(url, waARequestVO);
	}
	
	public void getGroupinfo(String url){
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getPersonGroupInfo");
		// Same version lookup as in getPersonList, so both requests ask with the same stored
		// version.
		actionVO2.addPar("version",PreferencesUtil.readPreference(context, "PersonGroupDataVersion") == null ? "" : PreferencesUtil.readPreference(context, "PersonGroupDataVersion"));

		waARequestVO.addWAActionVO("WA00047", actionVO2);
		request(url, waARequestVO);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO(); // 部分失败包装
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		GroupList grouplist = null;
		GroupDataInfo groupDataInfo = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO!= null) {
				// A response with a non-zero flag is dropped without any message, unlike a missing
				// response, which is recorded below.
				if(resVO.flag == 0){
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						// Only getPersonGroupData is matched by name; any other action type is
						// parsed as classification info from the classifyinfolist key.
						if (actionType.equals("getPersonGroupData")) {
							   Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
							grouplist = new GroupList();
							grouplist.setAttributes(data.get("grouplist"),context);
						}else{
							   Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							   .get(0);
							   groupDataInfo = new GroupDataInfo();
							   groupDataInfo.setAttributes(data.get("classifyinfolist"), context);
						}
						
					} catch (Exception e) {
						// Parse failures store the action name plus the read-error text.
						partExceptionvo.getMessageList().add(actionType + context.getResources().getString(R.string.dataReadError));
						e.printStackTrace();
					}
					
				}
			}else {
				String errorDesc = actionType+ context.getResources().getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (grouplist != null)
			dataMap.put("groupList", grouplist);
		if(groupDataInfo != null)
			dataMap.put("groupDataInfo", groupDataInfo);
		// Parsed data sends 0, else missing responses send 5, else parse failures send 4. If every
		// action came back with a non-zero flag, none of these hold and -10 is sent with no data.
		if (dataMap.size() != 0)
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {// 有直接错误信息
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} else {// 全部没有错误
			Message msg = makeMessage(-10, null);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// Transport failures also use -10, with the error code carried in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

}
