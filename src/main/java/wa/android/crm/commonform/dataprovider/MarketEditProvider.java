/*
 * Builds and sends one batched server request that asks for a form template and its initial data,
 * then merges the replies into a single TemplateVO for the screen's Handler. request0 turns each
 * TemplateActionVO into a request action under component "WA00049", choosing the builder by action
 * type. onRequested reads the template from the reply or from the local cache, builds a
 * FormInitDataVO from the init reply, and writes its initial values, filters and parameters into
 * the template. The times field is shared between both sides: when a template cannot be obtained,
 * onRequested sets it to 2 and signals the Handler, and the next request0 then sends blank
 * templatepk and ts values.
 */
package wa.android.crm.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameter;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.TemplateMarketCacheManager;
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

public class MarketEditProvider extends WAVORequester {

	/**
	 * Message "what" codes sent to the Handler when a reply fails: 4 when an action's reply threw
	 * while being parsed, 5 when an action came back with an unaccepted flag or with no response
	 * at all.
	 */
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	public boolean ismutilline = false;
	private TemplateMarketCacheManager cacheManager = null;
	/**
	 * Rebuilt from the init reply on every onRequested call. It stays null if no init action
	 * succeeded, and then the template is returned without initial values.
	 */
	private FormInitDataVO formInit; 
	/**
	 * Header init values supplied by the caller. They are appended to each FormInitDataVO built in
	 * onRequested, alongside the values the server returned.
	 */
	private List<ItemInitValueVO> hinitvaluelist;

	/**
	 * Set to 1 for a normal request. It becomes 2 after a template could not be loaded, which
	 * makes assmbleTemplateVO send blank templatepk and ts values and stops onRequested from
	 * signalling again.
	 */
	private int times;

	public MarketEditProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
		cacheManager = new TemplateMarketCacheManager(this.context);
		times = 1;

	}

	/**
	 * Builds a template-fetch action. On the retry pass (times == 2) it sends blank templatepk and
	 * ts and clears the parameter cache, so the request carries no cached template key. Otherwise
	 * it sends the cached key so the server can answer with flag 0 to mean the cached copy is
	 * current.
	 */
	private WAReqActionVO assmbleTemplateVO(FunInfoVO funInfo,
			CacheKeyMoule cacheKey, String actionType, String id,String objecttype) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		if (times == 2) {
			actionVO.addPar("templatepk", "");
			actionVO.addPar("ts", "");
			cacheManager.clearParaCahe();
		} else {
			actionVO.addPar("templatepk", cacheKey.getPkvalue());
			actionVO.addPar("ts", cacheKey.getTsvalue());
		}
		actionVO.addPar("timezone", StaticString.timezone);
		actionVO.addPar("objecttype", objecttype);
		actionVO.addPar("id", id);
		// Unlike the init builders, the funinfo group here also carries the object id and the
		// template type.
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
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo",
				parList);
		actionVO.addPar(parameter);

		return actionVO;
	}

	/**
	 * Builds a plain init-data action: the record id, the cached template key and a five-field
	 * funinfo group without object id or template type.
	 */
	private WAReqActionVO assmbleInitVO(FunInfoVO funInfo, String actionType,
			String id, CacheKeyMoule cacheKey) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("id", id);
		actionVO.addPar("templatepk", cacheKey.getPkvalue());
		actionVO.addPar("ts", cacheKey.getTsvalue());
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfo.getBnstype());
		funInfoPar.addField("funcode", funInfo.getFuncode());
		funInfoPar.addField("orgid", funInfo.getOrgid());
		funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
		funInfoPar.addField("winid", funInfo.getWinid());
		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo",
				parList);
		actionVO.addPar(parameter);
		return actionVO;
	}

	/**
	 * Same as assmbleInitVO, but also sends objecttype. It is used for the getMarketingCamInitData
	 * action type.
	 */
	private WAReqActionVO assmbleInit2VO(FunInfoVO funInfo, String actionType,
			String id,String objecttype, CacheKeyMoule cacheKey) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("id", id);
		actionVO.addPar("templatepk", cacheKey.getPkvalue());
		actionVO.addPar("ts", cacheKey.getTsvalue());
		actionVO.addPar("objecttype", objecttype);
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfo.getBnstype());
		funInfoPar.addField("funcode", funInfo.getFuncode());
		funInfoPar.addField("orgid", funInfo.getOrgid());
		funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
		funInfoPar.addField("winid", funInfo.getWinid());

		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo",
				parList);
		actionVO.addPar(parameter);
		return actionVO;
	}
	
	/**
	 * Variant for getMarketingCamSumInitData. The action id is sent under the key "summaryid"
	 * rather than "id", and the caller's mainid is added.
	 */
	private WAReqActionVO assmbleInit2VO(FunInfoVO funInfo, String actionType,
			String id,String objecttype, CacheKeyMoule cacheKey,String mainid) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("summaryid", id);
		actionVO.addPar("mainid", mainid);
		actionVO.addPar("templatepk", cacheKey.getPkvalue());
		actionVO.addPar("ts", cacheKey.getTsvalue());
		actionVO.addPar("objecttype", objecttype);
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfo.getBnstype());
		funInfoPar.addField("funcode", funInfo.getFuncode());
		funInfoPar.addField("orgid", funInfo.getOrgid());
		funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
		funInfoPar.addField("winid", funInfo.getWinid());

		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo",
				parList);
		actionVO.addPar(parameter);
		return actionVO;
	}

	/**
	 * Convenience overload that passes an empty mainid, which only the summary-init action reads.
	 */
	public void request0(TemplateComponentVO vo, WAVORequester listener) {
		request0(vo, listener, "");
	}

	/**
	 * A null listener makes this provider receive the reply through its own onRequested. Otherwise
	 * the given requester receives it. Action types containing neither "Template" nor "Init" add
	 * nothing to the request.
	 */
	public void request0(TemplateComponentVO vo, WAVORequester listener,
			String mainid) {
		WARequestVO requestVO;
		if (listener == null) {
			requestVO = new WARequestVO(this);
		} else {
			requestVO = new WARequestVO(listener);
		}
		ArrayList<TemplateActionVO> actionList = vo.getActionList();

		for (TemplateActionVO action : actionList) {
			FunInfoVO funInfo = action.getFunInfo();
			// The cache key is looked up per action from its FunInfoVO, so the template and init
			// actions can carry different templatepk/ts pairs.
			CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo);
			// "Template" is tested first, so a type containing both words is treated as a template
			// action.
			if (action.getActionType().contains("Template")) {
				WAReqActionVO actionvo = assmbleTemplateVO(funInfo, cacheKey,
						action.getActionType(), action.getId(),action.getObjecttype());
				requestVO.addWAActionVO("WA00049", actionvo);
			} else if (action.getActionType().contains("Init")) {
				// Exact names pick the builder: "getMarketingCamInitData" adds objecttype,
				// "getMarketingCamSumInitData" adds summaryid and mainid, and any other Init type
				// gets the plain form.
				if("getMarketingCamInitData".equals(action.getActionType())){
					WAReqActionVO actionvo = assmbleInit2VO(funInfo,
							action.getActionType(), action.getId(),action.getObjecttype(), cacheKey);
					requestVO.addWAActionVO("WA00049", actionvo);
				}
				else if("getMarketingCamSumInitData".equals(action.getActionType())){
					WAReqActionVO actionvo = assmbleInit2VO(funInfo,
							action.getActionType(), action.getId(),action.getObjecttype(), cacheKey,mainid);
					requestVO.addWAActionVO("WA00049", actionvo);
				}
				else{
					WAReqActionVO actionvo = assmbleInitVO(funInfo,
							action.getActionType(), action.getId(), cacheKey);
					requestVO.addWAActionVO("WA00049", actionvo);
				}
			}
		}
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, requestVO);
	}

	/**
	 * Walks every action of component WA00049 in order. Each one is recorded as a success, a parse
	 * failure or a flag failure, and exactly one Handler message goes out at the end unless a
	 * retry signal returns early.
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		Map dataMap = new HashMap();
		TemplateVO templateVO = null;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00049").actionList;
		// Cleared here so init data from an earlier reply is never merged into this one.
		formInit=null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Only flags 0 and 3 are processed. In the template branch, 3 means the reply carries
			// a template and 0 means the cached one should be used. Any other flag, or a missing
			// reply, is recorded as a flag failure.
			if (resVO != null && (resVO.flag == 0 || resVO.flag == 3)) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);

					if (actionType.contains("Template")) {
						// The objecttype used as the cache key is read from the first action of
						// the component, not from the current action. The last matching parameter
						// wins, and it stays "" if none is found.
						WAReqActionVO waReqActionVO = vo.getReqComponentVO(
								"WA00049").actionList
								.get(0);
						List<WAParameter> params = waReqActionVO.params;
						String objecttypeValue = "";
						try {
							for (int j = 0; j < params.size(); j++) {
								if ("objecttype".equals(params.get(j).key)) {
									objecttypeValue = String.valueOf(params
											.get(j).toJSONObject()
											.get("value"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (resVO.flag == 3) {
							Map<String, Map> data = (Map<String, Map>) structVO.returnValue
									.get(0);
							templateVO = TemplateVO.loadVO(data);

							// A valid template is cached under the objecttype. An invalid one on
							// the first pass sets times to 2, sends code 9 with the server
							// description, and returns at once, so no later actions are read and
							// no result message is sent.
							if (templateVO != null && templateVO.isVaild()) {
								cacheManager.saveTemplateVO(templateVO, objecttypeValue);
							} else {
								if (times != 2) {
									times = 2;
									Message msg = makeMessage(
											9,
											resVO.desc);
									handler.sendMessage(msg);
									return;
								}
							}
						} else if (resVO.flag == 0) {
							// Flag 0 loads the template from the cache. A cache miss on the first
							// pass triggers the same code-9 retry signal. On the second pass
							// templateVO just stays null.
							templateVO = cacheManager.getTemplateVO(objecttypeValue);
							if (templateVO == null && times != 2) {
								times = 2;
								Message msg = makeMessage(
										9, resVO.desc);
								handler.sendMessage(msg);
								return;
							}
						}
					} else if (actionType.contains("Init")) {
						// The three init branches parse the reply the same way. Each one replaces
						// formInit, so if several init actions succeed, only the last one is
						// merged.
						if("getMarketingCamInitData".equals(actionType)){
							Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
							formInit=new FormInitDataVO();  							
							formInit.setAttributes(data.get("forminitdata"));
							if(hinitvaluelist!=null){
								formInit.addItemList(hinitvaluelist);
							}
							ArrayList<ParamItem> paramItems = formInit
									.getParamItems();
							// A "referencetree" parameter is stored in preferences as
							// TreeReferIds. If it appears more than once, the last value
							// overwrites the earlier ones.
							if (paramItems != null && paramItems.size() > 0) {
								for (ParamItem paramItem : paramItems) {
									if ("referencetree"
											.equals(paramItem
													.getId())) {
										PreferencesUtil.writePreference(context,
												"TreeReferIds",
												paramItem.getValue());
									}
								}
							}
						}
						else if("getMarketingCamSumInitData".equals(actionType)){
							Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
							formInit=new FormInitDataVO();  							
							formInit.setAttributes(data.get("forminitdata"));
							if(hinitvaluelist!=null){
								formInit.addItemList(hinitvaluelist);
							}
							ArrayList<ParamItem> paramItems = formInit
									.getParamItems();
							if (paramItems != null && paramItems.size() > 0) {
								for (ParamItem paramItem : paramItems) {
									if ("referencetree"
											.equals(paramItem
													.getId())) {
										PreferencesUtil.writePreference(context,
												"TreeReferIds",
												paramItem.getValue());
									}
								}
							}
						}
						else{
							Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
							formInit=new FormInitDataVO();  							
							formInit.setAttributes(data.get("forminitdata"));
							if(hinitvaluelist!=null){
								formInit.addItemList(hinitvaluelist);
							}
							ArrayList<ParamItem> paramItems = formInit
									.getParamItems();
							if (paramItems != null && paramItems.size() > 0) {
								for (ParamItem paramItem : paramItems) {
									if ("referencetree"
											.equals(paramItem
													.getId())) {
										PreferencesUtil.writePreference(context,
												"TreeReferIds",
												paramItem.getValue());
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// The exception is swallowed so the remaining actions still run. The action
					// type is recorded for the PART_ACTION_FAILED report.
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// No response object means the server returned nothing for this action. The
					// message is built from the action type and a localized resource string.
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		// Initial values are merged only when both the template and the init data were obtained.
		// Otherwise the template, possibly null, is sent unchanged.
		if(formInit!=null&&templateVO!=null){
			List<ItemInitValueVO> hItemList=formInit.getHinitvaluelist();
			if(hItemList!=null){
				for (ItemInitValueVO item : hItemList) {
					String initItemKey=item.getItemkey();
					setTemplateVOInitValue(initItemKey,templateVO,item);
				}
			}
			// Each multi-line body entry appends one new line group to the template. The
			// single-line body values are applied only when this multi-line list is non-null,
			// because that loop sits inside this block.
			List<BminfoInitValueVO> bmItemList=formInit.getBminfoinitvaluelist();
			if(bmItemList!=null){
				for (BminfoInitValueVO body : bmItemList) {
					String childid=body.getChilddocid();
					setTemplateVOMInitBValue(childid,body.getBinitvaluelist(),templateVO);
				}
				
				List<BinfoInitValueVO> bItemList=formInit.getBinfoinitvaluelist();
				if(bItemList!=null){
					for (BinfoInitValueVO body : bItemList) {
						String childid=body.getChilddocid();
						setTemplateVOInitBValue(childid,body.getBinitvaluelist(),templateVO);
					}
				}
			}
			// 模版过滤逻辑
			templateVO.setFomulastruct(formInit.getFomulastruct());
			templateVO.setRelatedfilterlist(formInit.getRelatedfilterlist());
			templateVO.setEnumfilterlist(formInit.getEnumfilterlist());
			templateVO.setEffectedfilterlist(formInit.getEffectedfilterlist());
			// 模版动态参数解析
			templateVO.setParamitemlist(formInit.getParamItems());
			
		}
		
		// Flag failures take precedence: if both kinds occurred, only the flagexception map is
		// sent. On full success, code 3 carries templateVO, which can still be null after a failed
		// second pass.
		if (flagpartExceptionvo.getFlagmessageList().size() == 0
				&& partExceptionvo.getMessageList().size() == 0) {
			Message msg = makeMessage(3, templateVO);
			handler.sendMessage(msg);
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
		
	}

	/**
	 * Applies each init item to every body group whose childdocid equals childid. Groups with
	 * another childdocid are left untouched.
	 */
	private void setTemplateVOInitBValue(String childid,
			List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO) {
		if(childid!=null&&binitvaluelist!=null&&templateVO!=null){
			List<ElementGroupVO4Body> bList=templateVO.getBodyList();
			if(bList!=null){
				for (ElementGroupVO4Body body : bList) {
					if(body.getChilddocid()!=null&&body.getChilddocid().equals(childid)){
						List<ElementDataVO> eles=body.getElements();
						for (ItemInitValueVO item : binitvaluelist) {
							String initItemKey=item.getItemkey();
							setElementInitValue(eles,initItemKey,item);
						}
					}
				}
			}
			
		}
		
	}

	/**
	 * Looks only at the first body group. When its childdocid matches, a copy of its elements with
	 * the init values applied is appended as a new group to the lines body list, and the original
	 * group is not modified. For example, two BminfoInitValueVO entries with the matching
	 * childdocid add two line groups.
	 */
	public void setTemplateVOMInitBValue(String childid,
			List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO) {
		if(childid!=null&&binitvaluelist!=null&&templateVO!=null){
			List<ElementGroupVO4Body> bList=templateVO.getBodyList();
			List<ElementGroupVO4Body> bmList=templateVO.getLinesBodyList();
			if(bList!=null){
				ElementGroupVO4Body obody=bList.get(0);
				if(obody!=null&&obody.getChilddocid()!=null){
					if(obody.getChilddocid().equals(childid)){
						List<ElementDataVO> eles=obody.getElements();
						List<ElementDataVO> listele=setMElementInitValue(eles,binitvaluelist);
						ElementGroupVO4Body obodyTemp=new ElementGroupVO4Body();
						if(listele!=null){
							obodyTemp.setChilddocid(childid);
							obodyTemp.setElements(listele);
							bmList.add(obodyTemp);
						}
					}
				}
			}
			
		}
		
	}

	/**
	 * Applies one header init item to every header group in turn, so each group without that key
	 * receives its own hidden placeholder element.
	 */
	public void setTemplateVOInitValue(String initItemKey,
			TemplateVO templateVO, ItemInitValueVO item) {
		if(initItemKey!=null&&item!=null){
			List<ElementGroupVO4Header> headerList=templateVO.getHeaderList();
			if(headerList!=null){
				for (ElementGroupVO4Header header : headerList) {
					List<ElementDataVO> elementList=header.getElements();
					setElementInitValue(elementList,initItemKey,item);
				}
			}
		}
		
	}

	/**
	 * Finds elements by item key. For "refertype" and "combo" it stores the real value as the
	 * refer PK and the show value as the display default. Other types get the real value as the
	 * default, and an element with a null type is matched but left unchanged.
	 */
	private void setElementInitValue(List<ElementDataVO> elementList,
			String initItemKey, ItemInitValueVO item) {
		String initValue=item.getRealvalue();
		String showInitValue=item.getShowValue();
		if(elementList!=null){
			boolean templateishave=false;
			for (ElementDataVO ele : elementList) {
				String tempItemkey=ele.getItemKey();
				if(tempItemkey!=null&&tempItemkey.equals(initItemKey)){
					templateishave=true;
					if(ele.getItemType()!=null){
						if(ele.getItemType().equals("refertype")){
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
						}else if(ele.getItemType().equals("combo")){
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
						}else{
							ele.setDefaultValue(initValue);
						}
					}
				}
			}
			// No element in this group has the key, so a hidden "initnulltype" element carrying
			// the real value is appended. For example, key "deptid" missing from one header group
			// adds one invisible element holding its real value.
			if(!templateishave){
				ElementDataVO ele=new ElementDataVO();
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
	 * Returns null if either list is null. Otherwise it returns a new list: copies of the given
	 * elements with their defaults, then the init items applied with the same rules as
	 * setElementInitValue, plus hidden placeholders for unmatched keys. The passed elements
	 * themselves are not changed.
	 */
	private List<ElementDataVO> setMElementInitValue(
			List<ElementDataVO> elementList, List<ItemInitValueVO> items) {
		if (items == null || elementList == null)
			return null;
		List<ElementDataVO> list = new ArrayList<ElementDataVO>();
		for (ElementDataVO ele : elementList) {
			ElementDataVO elem = new ElementDataVO();
			setValue(elem, ele);
			// setValue does not carry the default refer PK or default value, so they are copied
			// here before the init items overwrite them.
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
						if (ele.getItemType().equals("refertype")) {
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
						} else if (ele.getItemType().equals("combo")) {
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
						} else {
							ele.setDefaultValue(initValue);
						}
					}
				}
			}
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
		return list;
	}

	/**
	 * Copies the element's structural properties field by field. List-valued properties are handed
	 * over as the same objects the source returns, not rebuilt.
	 */
	private void setValue(ElementDataVO elem, ElementDataVO ele) {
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
	 * Callers can set this back to 1 to make the next request send the cached template key again.
	 */
	public void setTimes(int times) {
		this.times = times;
	}

	public List<ItemInitValueVO> getHinitvaluelist() {
		return hinitvaluelist;
	}

	public void setHinitvaluelist(List<ItemInitValueVO> hinitvaluelist) {
		this.hinitvaluelist = hinitvaluelist;
	}

}
