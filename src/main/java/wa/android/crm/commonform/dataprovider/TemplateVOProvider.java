/*
 * Builds and sends form-template requests to the server and merges the server's template and
 * initial-value replies into one TemplateVO for the caller's handler. Each of the three public
 * request methods turns every "Template" or "Init" action of a TemplateComponentVO into a request
 * action under component "WA00049". When the reply arrives, onRequested loads the template from
 * the reply or from TemplateCacheManager, builds a FormInitDataVO, and writes its header,
 * mini-body and body initial values into the template's elements. The times counter ties the two
 * sides together: a bad or missing template sets it to 2, and the next template request then asks
 * the server for a full template instead of a cached one.
 */
package wa.android.crm.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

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
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.TemplateCacheManager;
import wa.android.crm.commonform.constant.StaticString;
import wa.android.crm.commonform.data.CacheKeyMoule;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.BinfoInitValueVO;
import wa.android.libs.commonform.data.BminfoInitValueVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.ElementGroupVO4Header;
import wa.android.libs.commonform.data.FormInitDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ItemInitValueVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class TemplateVOProvider extends WAVORequester {
	/**
	 * Gives each request its template pk and ts cache key and stores or returns the template that
	 * the server sent earlier.
	 */
	TemplateCacheManager cacheManager;
	public final String PROMOTION_APPLY_FOR_CAM ="PromotionApply";
	public final String CUST_COST_FOR_CAM = "CustCost";
	/**
	 * Handler message codes: 4 means at least one action threw while its reply was parsed; 5 means
	 * at least one action got no reply or a bad flag.
	 */
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	public boolean ismutilline = false;
	/**
	 * Starts at 1; onRequested sets it to 2 once the template is invalid or missing, and it stays
	 * 2 until setTimes is called.
	 */
	private int times;
	/**
	 * Form init data from the latest "Init" reply; reset to null at the start of each onRequested
	 * so older data is never merged.
	 */
	private FormInitDataVO formInit;
	/**
	 * Extra header init values from the caller, appended to each parsed FormInitDataVO.
	 */
	private List<ItemInitValueVO> hinitvaluelist;

	/**
	 * The constructor passes 100 to WAVORequester along with the context and handler.
	 */
	public TemplateVOProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
		cacheManager= new TemplateCacheManager(this.context);
		times=1;
	}

//标准封装接口
	public void request0(TemplateComponentVO vo,WAVORequester listener) {
		// If listener is given, the request is built with it and not with this provider, so
		// whether onRequested here runs depends on what that listener does.
		WARequestVO requestVO = null;
		if(listener==null)
			requestVO = new WARequestVO(this);
		else
			requestVO = new WARequestVO(listener);
		ArrayList<TemplateActionVO> actionList = vo.getActionList();
		WAReqActionVO actionvo = null;
		for (TemplateActionVO action : actionList) {
			FunInfoVO funInfo = action.getFunInfo();
			CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo);
			// "Template" is tested first, so an action type that contains both words is sent as a
			// template action; a type that contains neither is skipped.
			if (action.getActionType().contains("Template")) {
				actionvo = assmbleTemplateVO(funInfo, cacheKey, action
						.getActionType(),action.getObjecttype());
				requestVO.addWAActionVO("WA00049", actionvo);
			} else if (action.getActionType().contains("Init")) {
				actionvo = assmbleInitVO(funInfo, action.getActionType(), action
						.getId(), cacheKey);
				requestVO.addWAActionVO("WA00049", actionvo);
			}
		}
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, requestVO);
	}
	
//列表封装接口
	public void request1(TemplateComponentVO vo,WAVORequester listener,String clicksubtype,String mainid) {
		WARequestVO requestVO = null;
		if(listener==null)
			requestVO = new WARequestVO(this);
		else
			requestVO = new WARequestVO(listener);
		ArrayList<TemplateActionVO> actionList = vo.getActionList();
		WAReqActionVO actionvo = null;
		for (TemplateActionVO action : actionList) {
			FunInfoVO funInfo = action.getFunInfo();
			if (action.getActionType().contains("Template")) {
				//模板业务不借用主子表关系业务id
				CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo);
				actionvo = assmbleTemplateVO(funInfo, cacheKey, action
						.getActionType(),action.getObjecttype());
				requestVO.addWAActionVO("WA00049", actionvo);
			} else if (action.getActionType().contains("Init")) {
				actionvo = assmbleInitVO1(funInfo, action
						.getActionType(), action.getId(), clicksubtype,mainid,action.getNextInfo());
				// Here the Init cache key is the cache manager's current pk and ts, not a key
				// looked up from funInfo as in request0 and request2; handleSpecialScene only uses
				// it for the two subtypes.
				CacheKeyMoule cacheKey=new CacheKeyMoule(cacheManager.getPkvalue(),
						cacheManager.getTsvalue());
				actionvo = handleSpecialScene(clicksubtype, cacheKey,
						actionvo);
				requestVO.addWAActionVO("WA00049", actionvo);
			}
		}
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, requestVO);
	}

	private WAReqActionVO handleSpecialScene(String clicksubtype,
			CacheKeyMoule cacheKey, WAReqActionVO actionvo) {
		// Only the PromotionApply and CustCost subtypes get templatepk and ts; for any other
		// subtype the action stays unchanged.
		if(TextUtils.equals(clicksubtype, PROMOTION_APPLY_FOR_CAM)||TextUtils.equals(clicksubtype, CUST_COST_FOR_CAM)){
			actionvo.addPar("templatepk", cacheKey.getPkvalue());
			actionvo.addPar("ts", cacheKey.getTsvalue());
		}
		return actionvo;
	}
	
//添加过滤条件的接口
	public void request2(TemplateComponentVO vo,WAVORequester listener,List<ParamItem> paramItemList) {
		WARequestVO requestVO = null;
		if(listener==null)
			requestVO = new WARequestVO(this);
		else
			requestVO = new WARequestVO(listener);
		ArrayList<TemplateActionVO> actionList = vo.getActionList();
		WAReqActionVO actionvo = null;
		for (TemplateActionVO action : actionList) {
			FunInfoVO funInfo = action.getFunInfo();
			CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo);
			if (action.getActionType().contains("Template")) {
				actionvo = assmbleTemplateVO(funInfo, cacheKey, action
						.getActionType(),action.getObjecttype());
				requestVO.addWAActionVO("WA00049", actionvo);
			} else if (action.getActionType().contains("Init")) {
				actionvo = assmbleInitVO2(funInfo, action
						.getActionType(), action.getId(), cacheKey,paramItemList);
				requestVO.addWAActionVO("WA00049", actionvo);
			}
		}
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, requestVO);
	}
	
	
	/**
	 * Unlike the Init builders, this adds timezone, objecttype and the object id plus template
	 * type in the "funinfo" group.
	 */
	private WAReqActionVO assmbleTemplateVO(FunInfoVO funInfo,
			CacheKeyMoule cacheKey, String actionType,String objecttype) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
	// On a retry, the pk and ts sent are empty and the param cache is cleared, so the server
	// cannot match a cached copy and must return the full template (reply flag 3) and not flag 0.
	if(times==2){
		actionVO.addPar("templatepk","");
		actionVO.addPar("ts","");
		cacheManager.clearParaCahe();
		}
		else{
		actionVO.addPar("templatepk",cacheKey.getPkvalue());
		actionVO.addPar("ts",cacheKey.getTsvalue());
		}
		actionVO.addPar("timezone",StaticString.timezone);
		actionVO.addPar("objecttype", objecttype);
		
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfo.getBnstype());
		funInfoPar.addField("funcode", funInfo.getFuncode());
		funInfoPar.addField("orgid", funInfo.getOrgid());
		funInfoPar.addField("id", funInfo.getObjId());
		funInfoPar.addField("type", funInfo.getTemplateType());
		funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
		funInfoPar.addField("winid", funInfo.getWinid());

		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);		
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup(
				"funinfo", parList);
		actionVO.addPar(parameter);
		return actionVO;
	}

	private WAReqActionVO assmbleInitVO(FunInfoVO funInfo, String actionType,
			String id, CacheKeyMoule cacheKey) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("id", id);
		actionVO.addPar("templatepk",cacheKey.getPkvalue());
		actionVO.addPar("ts",cacheKey.getTsvalue());
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfo.getBnstype());
		funInfoPar.addField("funcode", funInfo.getFuncode());
		funInfoPar.addField("orgid", funInfo.getOrgid());
		funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
		funInfoPar.addField("winid", funInfo.getWinid());
		funInfoPar.addField("type", funInfo.getTemplateType());

		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup(
				"funinfo", parList);
		actionVO.addPar(parameter);
		return actionVO;
	}
	/**
	 * Sends the master record id and the clicked subtype, then two groups: "mainfuninfo" from
	 * funInfo and "relatedfuninfo" from nextInfo, which must not be null.
	 */
	private WAReqActionVO assmbleInitVO1(FunInfoVO funInfo, String actionType,
			String id,String clicksubtype,String mainid,FunInfoVO nextInfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("mainid", mainid);
		actionVO.addPar("type", clicksubtype);
		
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfo.getBnstype());
		funInfoPar.addField("funcode", funInfo.getFuncode());
		funInfoPar.addField("orgid", funInfo.getOrgid());
		funInfoPar.addField("id", funInfo.getObjId());
		funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
		funInfoPar.addField("winid", funInfo.getWinid());

		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);		
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup(
				"mainfuninfo", parList);
		actionVO.addPar(parameter);
		WAParValueVO funInfoPar1 = new WAParValueVO();
		funInfoPar1.addField("bnstype", nextInfo.getBnstype());
		funInfoPar1.addField("funcode", nextInfo.getFuncode());
		funInfoPar1.addField("orgid", nextInfo.getOrgid());
		funInfoPar1.addField("id", nextInfo.getObjId());
		funInfoPar1.addField("subbnstype", nextInfo.getSubbnstype());
		funInfoPar1.addField("winid", nextInfo.getWinid());

		WAParValueList parList1 = new WAParValueList();
		parList1.addItem(funInfoPar1);		
		WAParameterExt parameter1 = WAParameterExt.newWAParameterGroup(
				"relatedfuninfo", parList1);
		actionVO.addPar(parameter1);
		return actionVO;
	}
	private WAReqActionVO assmbleInitVO2(FunInfoVO funInfo, String actionType,
			String id,CacheKeyMoule cacheKey,List<ParamItem> paramItemList) {
		
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("id", id);
		actionVO.addPar("templatepk",cacheKey.getPkvalue());
		actionVO.addPar("ts",cacheKey.getTsvalue());
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfo.getBnstype());
		funInfoPar.addField("funcode", funInfo.getFuncode());
		funInfoPar.addField("orgid", funInfo.getOrgid());
		funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
		funInfoPar.addField("winid", funInfo.getWinid());

		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);
		// The filter list is added only when one is given; a null list sends the same action as
		// assmbleInitVO but without the template type field.
		if(paramItemList!=null){
			actionVO.addPar(ParamItem.getListParams("paramitemlist",paramItemList));
		}
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup(
				"funinfo", parList);
		actionVO.addPar(parameter);
		return actionVO;
	}

	/**
	 * Runs once the request is answered. For each action it reads the first response struct; any
	 * exception while parsing that action is recorded and the loop moves on to the next action.
	 * Either a message 9 is sent and the method returns early, or exactly one message goes out at
	 * the end: 3, 5 or 4.
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		Map dataMap = new HashMap();
		TemplateVO templateVO = null;	
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Every action was added under "WA00049", so this list holds all actions of the request in
		// the order they were added.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		this.formInit = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			String errorDesc="";
			// Only flags 0 and 3 are treated as success. With no reply at all, the action type
			// plus a localized no-data text is recorded as the error.
			if (resVO == null || (resVO.flag != 0&&resVO.flag!=3)){
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType+
							context
									.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}
try{
			WAResStructVO structVO = resVO.responseList.get(0);

			if (actionType.contains("Template")) {
				switch (resVO.flag) {
				// Flag 3 means the server sent a full template. Any exception thrown while it is
				// loaded or logged is caught below.
				case 3:

					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					templateVO = TemplateVO.loadVO(data);
					for (ElementDataVO elementDataVO : templateVO.getHeaderList().get(0).getElements()) {
						Log.i(elementDataVO.getItemKey(), elementDataVO.getItemName());
					}
					// A valid template is cached for later flag-0 replies. On the first invalid
					// one, the code sends message 9 and returns without merging or reporting, so
					// that the caller can request again with times at 2. On the second, it keeps
					// the invalid template.
					if (templateVO != null && templateVO.isVaild()) {
						cacheManager.saveTemplateVO(templateVO);
					} else {
						// 尝试重新拉取模板
						if (times != 2) {
							times = 2;
							Message msg = makeMessage(
									9,
									resVO.desc);
							handler.sendMessage(msg);
							return;
						} else {
							// 模板不完整
						}

					}

					break;
				// Flag 0 means the cached template is still current. If the cache is empty, the
				// retry path works as in case 3; if it is already a retry, templateVO stays null.
				case 0:
					 templateVO = cacheManager.getTemplateVO();
					if (templateVO == null) {
						if (times == 2) {
							// 模板请求失败
						} else {
							times = 2;
							// 请求模板失败
							Message msg = makeMessage(
									9,
									resVO.desc);
							handler.sendMessage(msg);
							return;
						}
					}

					break;
				default:
					break;
				}

			} else if (actionType.contains("Init")) {
				Map<String, Map> data = (Map<String, Map>) structVO.returnValue
						.get(0);
				formInit = new FormInitDataVO();
				// The reply's "forminitdata" map holds the init values, filters, formula data and
				// param items.
				formInit.setAttributes(data.get("forminitdata"));
				// 追加外部设置的表头初始化list
				if(hinitvaluelist != null){
					formInit.addItemList(hinitvaluelist);
				}
				
				ArrayList<ParamItem> paramItems = formInit.getParamItems();
				if(paramItems != null && paramItems.size() >0){
					for(ParamItem paramItem :paramItems){
						// A param item with id "referencetree" has its value saved in the
						// "TreeReferIds" preference; if several match, the last one wins.
						if("referencetree".equals(paramItem.getId())){
							PreferencesUtil.writePreference(context, "TreeReferIds", paramItem.getValue());
						}
					}
				}

			}}
			catch(Exception e){
				// Only the action type is recorded, not the exception text.
				partExceptionvo.getMessageList().add(actionType+" ");
				e.printStackTrace();
				continue;
			}}
		// Merging needs both a template and init data from this same reply, so a request with only
		// one of the two kinds of action skips this block.
		if (formInit != null && templateVO != null) {
			List<ItemInitValueVO> hItemList = formInit	.getHinitvaluelist();
			// 1.表头
			if (hItemList != null) {
				for (ItemInitValueVO item : hItemList) {
					String initItemKey = item.getItemkey();
					setTemplateVOInitValue(initItemKey, templateVO,item);
				}
			}
			// 初始化mini表体
			List<BminfoInitValueVO> bmItemList = formInit
					.getBminfoinitvaluelist();
			// Bodies that already exist are only filled when the reply also has a mini-body list;
			// a null mini-body list skips both steps.
			if (bmItemList != null) {
				// 2.迷你表体
				for (BminfoInitValueVO body : bmItemList) {
					String childid = body.getChilddocid();
					setTemplateVOMInitBValue(childid, body
							.getBinitvaluelist(), templateVO);
				}
				//已有的表体单独设置初始值
				List<BinfoInitValueVO> bItemList = formInit
				.getBinfoinitvaluelist();
				if(bItemList != null){
					for (BinfoInitValueVO body : bItemList) {
					String childid = body.getChilddocid();
					setTemplateVOInitBValue(childid, body
					.getBinitvaluelist(), templateVO);
				}}// 3.已有表体
			}

			// The formula data, filter lists and param items are copied onto the template whether
			// or not any init value lists were present.
			templateVO.setFomulastruct(formInit.getFomulastruct());
			templateVO.setRelatedfilterlist(formInit.getRelatedfilterlist());
			templateVO.setEnumfilterlist(formInit.getEnumfilterlist());
			templateVO.setEffectedfilterlist(formInit.getEffectedfilterlist());
			templateVO.setParamitemlist(formInit.getParamItems());
		}
		// With no errors, message 3 carries templateVO, which is null if no template action
		// succeeded. If both kinds of error happened, only the flag errors are reported.
		if(flagpartExceptionvo.getFlagmessageList().size()==0&&partExceptionvo.getMessageList().size()==0)
		{
					Message msg = makeMessage(3,
							templateVO);
					handler.sendMessage(msg);
		}
		else {
			if(flagpartExceptionvo.getFlagmessageList().size()!=0){
				dataMap.put("flagexception",flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
						dataMap));
			}
			else{
				if(partExceptionvo.getMessageList().size()!=0)
				{
				dataMap.put("exception",partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED,
						dataMap));				
				}}
		}
	}
	/**
	 * 初始化表体每一行
	 * */
	private void setTemplateVOInitBValue(String childid,
			List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO) {
		// Every body group whose childdocid matches gets the values, so duplicate ids are all
		// filled. A null argument does nothing.
		if (childid != null && binitvaluelist != null && templateVO != null) {
			List<ElementGroupVO4Body> bList = templateVO.getBodyList();
			if (bList != null) {
				for (ElementGroupVO4Body body : bList) {
					if (body.getChilddocid() != null
							&& body.getChilddocid().equals(childid)) {
						List<ElementDataVO> eles = body.getElements();
						for (ItemInitValueVO item : binitvaluelist) {
							String initItemKey = item.getItemkey();
							setElementInitValue(eles, initItemKey,item);
						}
					}

				}
			}
		}
	}

	/**
	 * 初始化迷你表体信息
	 * */
	public void setTemplateVOMInitBValue(String childid,
			List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO) {
		// Only the first body group is used as the row template. If its childdocid matches, a
		// filled copy of its elements is added as a new group to the lines-body list; the first
		// group itself is not changed.
		if (childid != null && binitvaluelist != null && templateVO != null) {
			List<ElementGroupVO4Body> bList = templateVO.getBodyList();
			List<ElementGroupVO4Body> bmList = templateVO.getLinesBodyList();
			if (bList != null && !bList.isEmpty()) {
				//默认第一个值为一行 
				ElementGroupVO4Body obody = bList.get(0);
					if (obody!=null&&obody.getChilddocid() != null
							&& obody.getChilddocid().equals(childid)) {
						List<ElementDataVO> eles = obody.getElements();
						List<ElementDataVO> listele = setMElementInitValue(
								eles, binitvaluelist);
						ElementGroupVO4Body obodyTemp = new ElementGroupVO4Body();
						if (listele != null) {							obodyTemp.setChilddocid(childid);
							obodyTemp.setElements(listele);
							bmList.add(obodyTemp);}
					}
				
			}
		}
	}

	/**
	 * 对象数据属性初始化
	 * */
	public void setTemplateVOInitValue(String initItemKey,
			TemplateVO templateVO, ItemInitValueVO item) {
		// The item is applied to every header group. setElementInitValue adds a hidden element to
		// each group that lacks the key, so with groups A (which holds "k") and B, A's element is
		// filled and B gets a hidden "k" element.
		if (initItemKey != null && item != null) {
			List<ElementGroupVO4Header> headerList = templateVO
					.getHeaderList();
			if (headerList != null) {
				for (ElementGroupVO4Header header : headerList) {
					List<ElementDataVO> elementList = header.getElements();
					setElementInitValue(elementList, initItemKey, item);

				}
			}
		}
	}

	/**
	 * 具体设置单个属性
	 * **/
	private void setElementInitValue(List<ElementDataVO> elementList,
			String initItemKey, ItemInitValueVO item) {
		// Reference and combo fields store the real value as the refer pk and the show value as
		// the text; other types store only the real value. An element with a null type counts as
		// found but gets nothing.
		String initValue = item.getRealvalue();
		String showInitValue = item.getShowValue();
		if (elementList != null) {
			boolean templateishave = false;
			for (ElementDataVO ele : elementList) {
				String tempItemkey = ele.getItemKey();
				if (tempItemkey != null && tempItemkey.equals(initItemKey)) {
					templateishave = true;
					if (ele.getItemType() != null) {
						if (ele.getItemType().equals(
								"refertype")) {
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
						} else if (ele.getItemType().equals(
								"combo")) {
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
						} else
							ele.setDefaultValue(initValue);
					}
				}
			}
			// A key that no element has is added as a hidden, editable, empty-allowed element of
			// type "initnulltype", so the value is still in the form data.
			if (!templateishave) {
				ElementDataVO ele = new ElementDataVO();
				ele.setAllowEmpty(true);
				ele.setEditable(true);
				ele.setEnable(true);
				ele.setItemKey(initItemKey);
				ele.setItemType("initnulltype");
				ele.setVisible(false);
				ele.setDefaultValue(initValue);
				elementList.add(ele);
			}
		}
	}

	/**
	 * 复制行
	 * */
	private List<ElementDataVO> setMElementInitValue(
			List<ElementDataVO> elementList, List<ItemInitValueVO> items) {
		// Returns null when either list is null, and the caller then adds no row. Otherwise each
		// template element is copied first, so the values set below go to the new row and not to
		// the template.
		List<ElementDataVO> list = null;
		if (items != null && elementList != null) {
			list = new ArrayList<ElementDataVO>();
			for (ElementDataVO ele : elementList) {
				ElementDataVO elem = new ElementDataVO();
				setValue(elem, ele);
				// setValue does not copy the default pk and value, so they are copied here, and
				// the init items below then overwrite them by key.
				elem.setDefaultReferPK(ele.getDefaultReferPK());
				elem.setDefaultValue(ele.getDefaultValue());
				list.add(elem);
			}
			for (ItemInitValueVO item : items) {

				String initValue = item.getRealvalue();
				String showInitValue = item.getShowValue();
				String initItemKey = item.getItemkey();
				boolean templateishave = false;
				for (ElementDataVO ele : list) {
					String tempItemkey = ele.getItemKey();
					if (tempItemkey != null && tempItemkey.equals(initItemKey)) {
						templateishave = true;
						if (ele.getItemType() != null) {
							if (ele.getItemType().equals(
									"refertype")) {
								ele.setDefaultReferPK(initValue);
								ele.setDefaultValue(showInitValue);
							} else if (ele.getItemType().equals(
									"combo")) {
								ele.setDefaultReferPK(initValue);
								ele.setDefaultValue(showInitValue);
							} else
								ele.setDefaultValue(initValue);
						}
					}
				}
				// Same rule as setElementInitValue: an unknown key becomes a hidden "initnulltype"
				// element in the new row only.
				if (!templateishave) {
					ElementDataVO ele = new ElementDataVO();
					ele.setAllowEmpty(true);
					ele.setEditable(true);
					ele.setEnable(true);
					ele.setItemKey(initItemKey);
					ele.setItemType("initnulltype");
					ele.setVisible(false);
					ele.setDefaultValue(initValue);
					list.add(ele);
				}
			}
		}
		return list;
	}

	/**
	 * 复制element信息
	 * */
	private void setValue(ElementDataVO elem, ElementDataVO ele) {
		// Copies the element's settings and value lists field by field; the default pk and value
		// are left to the caller.
		elem.setAllowEmpty(ele.isAllowEmpty());
		elem.setControlId(ele.getControlId());
		elem.setEditable(ele.isEditable());
		elem.setEditFormula(ele.getEditFormula());
		elem.setEnable(ele.isEnable());
		elem.setEnumItemList(ele.getEnumItemList());
		elem.setItemKey(ele.getItemKey());
		elem.setItemName(ele.getItemName());
		elem.setItemType(ele.getItemType());
		elem.setLength(ele.getLength());
		elem.setMultiselected(ele.isMultiselected());
		elem.setPathStringList(ele.getPathStringList());
		elem.setPrecision(ele.getPrecision());
		elem.setReferTo(ele.getReferTo());
		elem.setRelated(ele.isRelated());
		elem.setRelatedItemList(ele.getRelatedItemList());
		elem.setVisible(ele.isVisible());
	}

	public int getTimes() {
		return times;
	}

	/**
	 * Resetting this to 1 makes the next template request send the cached pk and ts again.
	 */
	public void setTimes(int times) {
		this.times = times;
	}

	public List<ItemInitValueVO> getHinitvaluelist() {
		return hinitvaluelist;
	}

	/**
	 * Set this before the reply arrives; it is appended to each FormInitDataVO that onRequested
	 * parses.
	 */
	public void setHinitvaluelist(List<ItemInitValueVO> hinitvaluelist) {
		this.hinitvaluelist = hinitvaluelist;
	}
	
	
}
