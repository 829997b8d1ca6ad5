/*
 * Saves or deletes form records for one component and turns the server reply into handler
 * messages. submit sends the serialized form data with the client id, GPS location, main id and
 * the function info under "mainfuninfo". The two delete overloads send an id with "funinfo"; the
 * second wraps the caller's action type inside a fixed "submitScheduleAction" action and adds an
 * object type. onRequested sends message 119 for delete-like actions, and parses any other
 * successful reply as saved form data that always ends up with a "visitstatus" item. It then sends
 * at most one OK or failure code.
 */
package wa.android.libs.commonform.dataprovider;

import android.os.Handler;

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
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ItemCollectVO;
import wa.android.libs.commonform.data.SaveCFVOSuc;

public class SaveProvider extends WAVORequester {

	public static final int OK = 2;
	public static final int PART_ACTION_FAILED = 4;// 数据请求部分失败
	public static final int FLAG_PART_ACTION_FAILED = 5;// 用户自定义提示

	/**
	 * Set at construction and read by every request builder, so it must not be null before submit
	 * or delete is called.
	 */
	public FunInfoVO infoVO;

	public SaveProvider(BaseActivity context, Handler handler,String comid,FunInfoVO funInfoVO) {
		super(context, handler, 100);
		this.compomentId = comid;
		this.infoVO = funInfoVO;
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList;
		Map<String, Object> dataMap = new HashMap<String, Object>();

		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		SaveCFVOSuc rra = null;

		for (WAReqActionVO action : listAction) {

			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			if (resVO.flag == 0) {

				// This is a case-sensitive substring test, so any action name containing "del"
				// takes this branch, and so does the schedule action sent by the second delete
				// overload.
				if(actionType.contains("del") || actionType.contains("submitScheduleAction")){
					try {
						// Message 119 is sent at once for each such action, carrying the shared
						// map, which is still empty here. For a reply with only delete actions no
						// OK follows, because nothing is ever added to the map.
						handler.sendMessage(makeMessage(119, dataMap));
					} catch (Exception e) {
						
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				} else {
					try {
						// 解析VO
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map) structVO.returnValue
								.get(0);
						// The parsed object is assigned to rra only after setAttributes succeeds,
						// so a parse failure leaves rra at its previous value.
						SaveCFVOSuc parsed = new SaveCFVOSuc();
						parsed.setAttributes(data.get("saveformdata"));
						rra = parsed;
						
						List<ItemCollectVO> list = rra.getList();
						boolean flag = false;
						// With no item list, a new list holding only visitstatus "2" is attached.
						if(list == null) {
							ItemCollectVO itemCollectVO = new ItemCollectVO();
							itemCollectVO.setKey("visitstatus");
							itemCollectVO.setValue("2");
							list = new ArrayList<ItemCollectVO>();
							list.add(itemCollectVO);
							rra.setList(list);
						} else {
							for(ItemCollectVO item : list) {
								if("visitstatus".equals(item.getKey())) {
									// A visitstatus that is null or empty is filled with "2", and
									// only this case sets flag.
									if(item.getValue() == null || item.getValue().equals("")) {
										item.setValue("2");
										flag = true;
									}
								}
							}
							// When no blank visitstatus was filled, a visitstatus "2" item is
							// appended. This includes a list that already holds a visitstatus with
							// a non-empty value, such as "1", which then ends up with two
							// visitstatus items.
							if(!flag) {
								ItemCollectVO itemCollectVO = new ItemCollectVO();
								itemCollectVO.setKey("visitstatus");
								itemCollectVO.setValue("2");
								rra.getList().add(itemCollectVO);
							}
						}
	
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				}

			} else {

				String errorDesc = resVO != null ? resVO.desc : actionType
						+ context.getResources().getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}

		}// for end
		
		// The map is non-empty only when a save reply was parsed, so success is reported ahead of
		// any failures.
		if (rra != null) {
			dataMap.put("saveformdata", rra);
		}
	
		if (dataMap.size() != 0) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	/**
	 * gpsInfo and saveData are dereferenced directly, so both must be non-null, and the reply is
	 * later handled by onRequested.
	 */
	public void submit(String actiontype,String id, String clientid, GpsInfoVO gpsInfo,
			CFSaveDataVO saveData) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO action = WAReqActionVO.createCommonActionVO(actiontype);

		waRequestVO.addWAActionVO(compomentId, action);

		WAParameterExt saveCFList = saveData.toSaveCFList();
		action.addPar(saveCFList);
		action.addPar("clientid", clientid);
		action.addPar(gpsInfo.getParams("gpslocation"));
		action.addPar("mainid", id);
		action.addPar(infoVO.getParams("mainfuninfo"));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	/**
	 * The caller's action type is sent as the action itself. Its reply takes the 119 path only if
	 * that name contains "del"; otherwise it is parsed like a save reply.
	 */
	public void delete(String actiontype, String id, String clientid,
			GpsInfoVO gpsInfo) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO action = WAReqActionVO.createCommonActionVO(actiontype);

		waRequestVO.addWAActionVO(compomentId, action);

		action.addPar("clientid", clientid);
		action.addPar(gpsInfo.getParams("gpslocation"));
		action.addPar("id", id);
		action.addPar(infoVO.getParams("funinfo"));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	/**
	 * The caller's action type travels as a parameter, while the action is always
	 * "submitScheduleAction", so its reply always takes the 119 path.
	 */
	public void delete(String actiontype, String id, String clientid,
			GpsInfoVO gpsInfo, String objecttype) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO action = WAReqActionVO.createCommonActionVO("submitScheduleAction");

		waRequestVO.addWAActionVO(compomentId, action);

		action.addPar("clientid", clientid);
		action.addPar("actiontype", actiontype);
		action.addPar("objecttype", objecttype);
		action.addPar(gpsInfo.getParams("gpslocation"));
		action.addPar("id", id);
		action.addPar(infoVO.getParams("funinfo"));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
}
