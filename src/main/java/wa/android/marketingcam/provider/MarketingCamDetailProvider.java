/*
 * Loads marketing-campaign detail data (the main detail form, its button list, child lists and
 * child details) and uploads or lists campaign pictures, reporting the results to a Handler. Each
 * request method builds a funinfo group from the FunInfoVO, sending null fields as empty strings,
 * adds it to an action named by a type constant, and sends it under component WA00049.
 * getMarketingCamDetail can bundle a second button-list action into the same request. onRequested
 * parses each returned action by its type, using Gson to turn raw maps into value objects, and
 * posts one message per action with a numeric code from 0 to 7 that the receiving handler must
 * decode.
 */
package wa.android.marketingcam.provider;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.object.data.ChildVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.marketingcam.vo.PicDetailVO;
import wa.android.yonyoucrm.R;

public class MarketingCamDetailProvider extends WAVORequester {

	/**
	 * These names are sent as action names and also compared against the reply's action type in
	 * onRequested, so both uses must match.
	 */
	private static final String GET_MARKETING_CAM_DETAIL = "getMarketingCamDetail";
	private static final String GET_MARKETING_CAM_CHILD_LIST = "getMarketingCamChildList";
	private static final String GET_MARKETING_CAM_CHILD_DETAIL = "getMarketingCamChildDetail";
	private static final String SUBMIT_MarketingPic = "submitMarketingPic";
	private static final String GET_MarketingPicZipList = "getMarketingPicZipList";
	/**
	 * Shared Gson instance used only for the map-to-JSON-to-object round trip in onRequested.
	 */
	private Gson gson = new Gson();

	public MarketingCamDetailProvider(BaseActivity context, Handler handler,
			int msgId) {
		super(context, handler, msgId);

	}

	public MarketingCamDetailProvider(BaseActivity context, Handler handler) {
		// The default message id is 100, which is distinct from the 0–7 codes onRequested posts.
		super(context, handler, 100);
	}

	 /**
	  * Posted when parsing a successful reply throws; the payload map holds the
	  * ExceptionEncapsulationVO under "exception".
	  */
	 public static final int PART_ACTION_FAILED = 4;//动作操作失败
	 /**
	  * Posted when the reply flag is nonzero or the response object is missing; the payload map
	  * holds it under "flagexception".
	  */
	 public static final int FLAG_PART_ACTION_FAILED = 5;//flag不为0


	/**
	 * 查询详询
	 * @param objectId
	 * @param objectType
	 * @param funInfo
	 * @param paramList
	 */
	public void getMarketingCamDetail(String objectId, String objectType, FunInfoVO funInfo,List<ParamItem> paramList){
		// Passing -1 means the button list is fetched in the same request.
		getMarketingCamDetail( objectId,  objectType, funInfo, paramList, -1);
	}

	/**
	 * 查询详询
	 * @param objectId
	 * @param objectType
	 * @param funInfo
	 * @param paramList
	 * @param childtype  为-1时同时查询按钮列表
	 */
	public void getMarketingCamDetail(String objectId, String objectType, FunInfoVO funInfo,List<ParamItem> paramList,int childtype) {
		// A WARequestVO is built by hand here, rather than through the single-action request
		// overload, so that a second action can join the same round trip.
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_MARKETING_CAM_DETAIL);
		actionVO.addPar("id", objectId);
		actionVO.addPar("objecttype", objectType);
		// The row cap is fixed at 50 and sent as a string.
		actionVO.addPar("maxrows", "50");
	    WAParValueVO  paramVO = new WAParValueVO();
		// Each null FunInfoVO field is replaced with an empty string so that every key is present
		// in the funinfo group.
		paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",paramList);
		// The paramitemlist is attached only when getListParams returns non-null, so a missing
		// list simply leaves the parameter out.
		if (paramitemlist!=null){
			actionVO.addPar(paramitemlist);
		}
		waARequestVO.addWAActionVO("WA00049", actionVO);
		// Any childtype other than -1 (for example 2) skips the button-list action, so only the
		// detail reply comes back.
		if(childtype == -1){//不为-1则是子页面不加载按钮表
			//查询功能按钮
			WAReqActionVO actionVO3 = WAReqActionVO.createCommonActionVO("getMarketingActionList");
			actionVO3.addPar("objecttype", objectType);
			actionVO3.addPar("id", objectId);
			// The same funinfo parameter object is attached to both actions.
			actionVO3.addPar(waParameterExt);
			waARequestVO.addWAActionVO("WA00049", actionVO3);
		}
		// Both actions travel in one request, so onRequested receives them together and posts code
		// 0 for the detail and code 3 for the buttons.
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
				waARequestVO);
	}



	/**
	 * 查询列表
	 * @param objectType
	 * @param funInfo
	 * @param subBnsType
	 * @param paramItem
	 */

	public void  getMarketingCamChildList(String  objectType,FunInfoVO funInfo,String subBnsType,List<ParamItem> paramItem){
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_MARKETING_CAM_CHILD_LIST);
		actionVO.addPar("objecttype", objectType);

		WAParValueVO  paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		// The child list is the only call that adds subbnstype to the funinfo group; a null value
		// is sent as an empty string.
		paramVO.addField("subbnstype", subBnsType==null?"":subBnsType);
		paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",paramItem);
		if (paramitemlist!=null){
			actionVO.addPar(paramitemlist);
		}
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}

	/**
	 * 查询子页面详情
	 * @param objectId
	 * @param objectType
	 * @param childType
	 * @param funInfo
	 * @param paramList
	 */
	public void getMarketingCamChildDetail(String objectId, String objectType,String childType,FunInfoVO funInfo,List<ParamItem> paramList) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_MARKETING_CAM_CHILD_DETAIL);
		actionVO.addPar("id", objectId);
		actionVO.addPar("objecttype", objectType);
		// childtype is sent as a string here, unlike the int selector in getMarketingCamDetail.
		actionVO.addPar("childtype", childType);
		WAParValueVO  paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",paramList);
		if (paramitemlist!=null){
			actionVO.addPar(paramitemlist);
		}
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}

	/**
	 * 上传图片
	 * @param objectId
	 * @param funInfo
	 * @param photoList
	 */
	public void submitMarketingPic(String objectId, FunInfoVO funInfo,
								   List<AttachmentVO> photoList) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(SUBMIT_MarketingPic);
		actionVO.addPar("id", objectId);
		// The clientid is always the constant "1" for picture uploads.
		actionVO.addPar("clientid", "1");
		WAParValueVO  paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		// The pictures go out under "piclist" and are built by getListPic rather than
		// getListParams; they are attached only if the result is non-null.
		WAParameterExt paramitemlist = ParamItem.getListPic("piclist",
				photoList);
		if (paramitemlist != null) {
			actionVO.addPar(paramitemlist);
		}
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}


	/**
	 * 查询图片列表
	 * @param objectId
	 * @param funInfo
	 * @param photoList
	 */
	public void getMarketingPicZipList(String objectId, FunInfoVO funInfo,List<AttachmentVO> photoList) {
		// Only the id and the funinfo group are sent; the photoList argument is not read.
		WARequestVO waARequestVO	 = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_MarketingPicZipList);
		actionVO.addPar("id", objectId);
		WAParValueVO  paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// Each action gets fresh result holders below, so results from one action never leak into
		// the message for the next.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// rra holds the main detail form and rra1 holds the child detail form; which one is
			// non-null decides between message code 0 and code 2.
			ShowFormDataVO rra = null, rra1 = null;
			List<ActionVO> actionList = null; //按鈕操作信息
			Map dataMap = new HashMap();
			// One holder collects parse failures (code 4) and the other collects flag failures
			// (code 5).
			ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
			ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
			List<ChildVO> childVOs = new ArrayList<ChildVO>();
			// A missing resVO goes to the error branch, which reports that no data came back.
			if (resVO != null && resVO.flag == 0) {
				try {
					if (GET_MARKETING_CAM_DETAIL.equals(actionType)) {
						WAResStructVO structVO = resVO.responseList.get(0);
						// The first returnValue entry is cast to a map, and its "objectdetail" map
						// feeds the form; an empty responseList or returnValue throws and is
						// reported as code 4.
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						rra = new ShowFormDataVO();
						Map dataM = data.get("objectdetail");
						rra.setAttributes(dataM);
					}else if (GET_MARKETING_CAM_CHILD_LIST.equals(actionType)) {
						WAResStructVO structVO = resVO.responseList.get(0);
						List<Object> data = structVO.returnValue;
						childVOs = new ArrayList<ChildVO>();
						for (Object object : data) {
							// Each raw entry is serialized back to JSON and parsed as ChildVO; the
							// same round trip is used for ActionVO and PicDetailVO.
							String jsonStr = gson.toJson(object);
							ChildVO childVO = gson.fromJson(jsonStr,ChildVO.class);
							childVOs.add(childVO);
						}

					}else if (GET_MARKETING_CAM_CHILD_DETAIL.equals(actionType)) {
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						rra1 = new ShowFormDataVO();
						Map dataM = data.get("objectdetail");
						rra1.setAttributes(dataM);
					} else if (action.getActiontype().equals("getMarketingActionList")) {
						actionList = new ArrayList<ActionVO>();
						WAResStructVO structVO = resVO.responseList.get(0);
						List<Object> data = structVO.returnValue;
						for (Object object : data) {
							String jsonStr = gson.toJson(object);
							ActionVO actionVO = gson.fromJson(jsonStr,ActionVO.class);
							actionList.add(actionVO);
						}

					}else if (SUBMIT_MarketingPic.equals(actionType)) {
						// A picture upload reply is posted right away as code 6 with the server's
						// desc; none of the result holders are set, so the chain below posts
						// nothing more.
						Message msg = makeMessage(6, resVO.desc);
						handler.sendMessage(msg);
					}else if (GET_MarketingPicZipList.equals(actionType)) {
						List<PicDetailVO> picList = new ArrayList<>();
						WAResStructVO structVO = resVO.responseList.get(0);
						List<Object> returnValue = structVO.returnValue;
						for (Object object : returnValue) {
							String jsonStr = gson.toJson(object);
							PicDetailVO actionVO = gson.fromJson(jsonStr,PicDetailVO.class);
							picList.add(actionVO);
						}
						// The picture list is posted directly as code 7 with a List of
						// PicDetailVO, not wrapped in a map.
						Message msg = makeMessage(7, picList);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Only the action type followed by a space is recorded, not the exception
					// text; for example, a failed detail parse yields "getMarketingCamDetail ".
					partExceptionvo.getMessageList().add(actionType + " ");
				}

			} else {// 错误
				// Uses the server's desc when a response exists; otherwise it uses the action type
				// followed by the localized no-data string.
				String errorDesc = resVO != null ? resVO.desc : actionType
						+ context.getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
			// The chain posts at most one message per action, checked in this order: detail 0,
			// child list 1, child detail 2, buttons 3, flag failure 5, parse failure 4.
			if(rra != null){
				dataMap.put("showformdata", rra);
				handler.sendMessage(makeMessage(0, dataMap));
			}else if (childVOs.size() > 0){
				handler.sendMessage(makeMessage(1, childVOs));
			}else if(rra1 != null){
				dataMap.put("showformdata", rra1);
				handler.sendMessage(makeMessage(2, dataMap));
			}else if(actionList != null){
				dataMap.put("actionlist", actionList);
				handler.sendMessage(makeMessage(3, dataMap));
			}else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			}else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}
	}
}
