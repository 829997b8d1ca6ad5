/*
 * Fetches an order form template and its initial field values from the WA servlet in one request,
 * then merges the two into a single TemplateVO for the handler. request0 sends a template action
 * and an init action together; onRequested reads both replies, taking the template either from the
 * reply or from TemplateCacheManager. It then writes header, bound and body init values into the
 * template's elements. A missing or invalid template on the first attempt sets times to 2 and
 * sends message 9 instead of a result, so a later request0 asks for the template without the
 * cached key. The formInit, times, ismutilline and hinitvaluelist fields carry state between
 * calls.
 */
package wa.android.crm.agentorder.dataprovider;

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
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.libs.commonform.TemplateCacheManager;
import wa.android.libs.commonform.constant.StaticString;
import wa.android.libs.commonform.data.BinfoInitValueVO;
import wa.android.libs.commonform.data.BminfoInitValueVO;
import wa.android.libs.commonform.data.CacheKeyMoule;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.ElementGroupVO4Header;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FormInitDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ItemInitValueVO;
import wa.android.libs.commonform.data.RelateFilterVO;
import wa.android.libs.commonform.data.ResFomulaVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class GetOrderTemplateVOProvider extends WAVORequester {
	/**
	 * Sent when an action answered with flag 0 or 3 but its data could not be read, or the
	 * template was still missing on the second attempt; FLAG_PART_ACTION_FAILED is sent when any
	 * action returned another flag, and it wins over this one.
	 */
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	private FormInitDataVO formInit;
	private int times = 1;// 请求一次模版存在问题时，就执行第二次请求，第二次请求不取模版缓存
	TemplateCacheManager cacheManager;
	/**
	 * When true, onRequested also builds extra body lines from the multi-line init values into the
	 * template's lines body list.
	 */
	public boolean ismutilline;
	
	/**
	 * Optional extra header items, appended to the item list of every init data parsed in
	 * onRequested before the values are merged.
	 */
	private List<ItemInitValueVO> hinitvaluelist;

	public GetOrderTemplateVOProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
		cacheManager = new TemplateCacheManager(this.context);
		ismutilline = false;
	}


	/**
	 * @param vo
	 *            功能所对应的功能号，orgid
	 */
	public void request0(FunInfoVO vo, String strObjecttype, String strCreatetype , String strObjId, List<PrerequisiteVO> prerequisites) {
		// Both actions go under component WA00043 in one request; onRequested tells their replies
		// apart only by whether the action type contains "Template" or "Init".
		WARequestVO requestVO = new WARequestVO(this);
		CacheKeyMoule cacheKey = cacheManager.getCacheKey(vo);
		// 获取模版数据
		WAReqActionVO actionvoTem = assmbleTemplateVO(vo, cacheKey, "getOrderTemplate", strObjecttype);
		requestVO.addWAActionVO("WA00043", actionvoTem);

		// 获取初始化数据
		WAReqActionVO actionvoInt = assmbleInitVO(vo, "getOrderInitData",strObjId, cacheKey, strCreatetype , prerequisites);
		requestVO.addWAActionVO("WA00043", actionvoInt);

		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, requestVO);
	}


	/**
	 * 组装模版参数
	 * 
	 * @param funInfo
	 * @param cacheKey
	 * @param actionname
	 * @param objecttype 
	 * @return
	 */
	private WAReqActionVO assmbleTemplateVO(FunInfoVO funInfo,
			CacheKeyMoule cacheKey, String actionname, String objecttype) {
		WAReqActionVO actionvo = WAReqActionVO.createCommonActionVO(actionname);
		// On the second attempt the server gets empty key and ts, so it cannot answer that the
		// cache is still valid, and the stored parameter cache is cleared as well.
		if (times == 2) {
			// 第二次请求时，不使用缓存的模版参数，并清空参数缓存
			actionvo.addPar("templatepk", "");
			actionvo.addPar("ts", "");
			TemplateCacheManager cacheManager = new TemplateCacheManager(context);
			cacheManager.clearParaCahe();
		} else {
			actionvo.addPar("templatepk", cacheKey.getPkvalue()); // 模板key
			actionvo.addPar("ts", cacheKey.getTsvalue());
		}

		actionvo.addPar("timezone", StaticString.timezone);
		actionvo.addPar("objecttype", objecttype);
		actionvo.addPar("orgid", funInfo.getOrgid());
		return actionvo;
	}


	/**
	 * 组装初始化参数
	 * @param funInfo 
	 * @param strCreatetype 
	 * @return
	 */
	private WAReqActionVO assmbleInitVO(FunInfoVO funInfo, String strActionType, String strId, CacheKeyMoule cacheKey, String strCreatetype, List<PrerequisiteVO> prerequisites) {
		WAReqActionVO actionvo = WAReqActionVO
				.createCommonActionVO(strActionType);

		actionvo.addPar("id", strId);
		actionvo.addPar("templatepk", cacheKey.getPkvalue());
		actionvo.addPar("ts", cacheKey.getTsvalue());
		actionvo.addPar("orgid", funInfo.getOrgid());
		actionvo.addPar("createtype", strCreatetype);
		actionvo.addPar(WAParameterExt.newWAParameterGroup("prerequisite", PrerequisiteVO.getParamsList(prerequisites)));
		return actionvo;
	}
	

	@Override
	public void onRequested(WARequestVO vo) {
		// The reply flag decides how each action is read: 0 means the cached template is still
		// current, 3 means fresh data came back, and any other value is recorded as a flag
		// failure.
		Message msg = null;

		Map<Object, Object> dataMap = new HashMap<Object, Object>();
		TemplateVO templateVO = null;
		FormInitDataVO initData = null;
		//表示actions出现异常
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00043").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag != 0 && resVO.flag != 3) {
				String errorDesc;
				if (resVO.desc != null) {
					errorDesc = resVO.desc;
				}
				else {
					// Without a server description the message is the action type followed by the
					// localized no-data text.
					errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				}

				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
			else {
				try {
					// An empty response list, a wrong cast or a parse error lands in the catch
					// below and counts as a part failure for this action.
					WAResStructVO structVO = resVO.responseList.get(0);
					if (actionType.contains("Template")) {
						if (resVO.flag == 3) {
							// 缓存数据无效
							Map<?, ?> data = (Map<?, ?>) structVO.returnValue.get(0);
							templateVO = TemplateVO.loadVO(data);
							// A valid fresh template is saved to the cache. An invalid one on the
							// first attempt ends processing and asks for a retry. On the second
							// attempt it records a part failure.
							if (templateVO != null && templateVO.isVaild()) {
								cacheManager.saveTemplateVO(templateVO);
							}
							else {
								// 模版下载有误情况下，只允许请求两次模版，包括第一次
								if (times == 2) {
									// Records a part failure and leaves the loop body.
									templateVO = null;
									partExceptionvo.getMessageList().add(actionType + " error");
									continue;
								}
								// Leaving here sends no result at all: an init reply already read
								// is dropped and any action still in the list is not looked at;
								// only message 9 reaches the handler.
								times = 2;
								msg = makeMessage(9, resVO.desc);
								handler.sendMessage(msg);
								return;
							}
						}
						else if (resVO.flag == 0) {
							// 缓存数据可用，取缓存
							templateVO = cacheManager.getTemplateVO();
							if (templateVO == null) {
								// 元数据在磁盘上就没有
								if (times == 2) {
									partExceptionvo.getMessageList().add(actionType + " error");
									continue;
								}
								times = 2;
								msg = makeMessage(9, resVO.desc);
								handler.sendMessage(msg);
								return;
							}
						}
					}

					else if (actionType.contains("Init")) {
						Map<?, ?> data = (Map<?, ?>) structVO.returnValue.get(0);

						initData = new FormInitDataVO();
						// Only the "forminitdata" entry of the returned map is used;
						// hinitvaluelist is added afterwards so its items follow the server's
						// items.
						initData.setAttributes((Map) data.get("forminitdata"));

						//初始化，hinitvaluelist在前
						if(hinitvaluelist != null){
							initData.addItemList(hinitvaluelist);
						}
					}

				}
				catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			}
		}

		// 模版不为空的前提下，才去判断是否需要初始化数据
		if (initData != null && templateVO != null) {
			// formInit must be set before any setElementInitValue call below, since that method
			// reads related filters from it and would fail on a null formInit.
			formInit = initData;
			// 需要绑定的
			List<ItemInitValueVO> boundvaluelist = initData.getBoundvaluelist();

			// reftemplate绑定数据放到，HeaderBound数据模型中去
			if (boundvaluelist != null && !boundvaluelist.isEmpty()) {

				// 更新模版数据模型
				ElementGroupVO4Header headerbound = templateVO.getHeaderbound();
				if (headerbound != null) {
					List<ElementDataVO> elements = headerbound.getElements();
					
					for (ItemInitValueVO item : boundvaluelist) {
						setElementInitValue(elements, item,initData.getFomulastruct());
					}
				}
			}

			// 首先处理headerlist部分，将初始化对象保存在数据模型当中
			List<ItemInitValueVO> hItemList = initData.getHinitvaluelist();
			// Each header value is tried against every header group, so one key can set elements
			// in several groups.
			if (hItemList != null) {
				for (ItemInitValueVO item : hItemList) {
					setTemplateVOInitValue(templateVO, item, initData.getFomulastruct());
				}
			}
				
				//当为多行表体的template时，
				if (ismutilline) {
					// This runs before the single-body values below, so the new lines copy the
					// first body's elements without those body values applied.
					List<BminfoInitValueVO> bmItemList = initData.getBminfoinitvaluelist();
					if (bmItemList != null) {
						for (BminfoInitValueVO body : bmItemList) {
							String childid = body.getChilddocid();
							setTemplateVOMInitBValue(childid, body.getBinitvaluelist(), templateVO, initData.getFomulastruct());
						}
					}
				}
				List<BinfoInitValueVO> bItemList = initData.getBinfoinitvaluelist();
				if (bItemList != null) {
					for (BinfoInitValueVO body : bItemList) {
						String childid = body.getChilddocid();
						setTemplateVOInitBValue(childid, body.getBinitvaluelist(), templateVO, initData.getFomulastruct());
					}		
				}
			
			
			
			// Formulas and related filters are also kept on the template itself, besides being
			// attached to matching elements above.
			templateVO.setFomulastruct(initData.getFomulastruct());
			templateVO.setRelateFilter(initData.getRelatedfilterlist());
		}

		// Only one message is sent: success with the template when no errors were recorded, else
		// flag failures before part failures. A readable template with no init reply still counts
		// as success.
		if (flagpartExceptionvo.getFlagmessageList().size() == 0 && partExceptionvo.getMessageList().size() == 0) {
			msg = makeMessage(3, templateVO);// 需要带入模版数据给前段
			handler.sendMessage(msg);
		}
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}
		else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}


	/**
	 * 初始化BODY数据
	 * @param binitvaluelist 
	 * @param list 
	 * @param childid 
	 * @param templateVO 
	 */
	private void setTemplateVOInitBValue(String childid, List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO, List<ResFomulaVO> list) {
		// Values reach every body group whose child doc id equals childid; a null id, list or
		// template does nothing.
		if(childid != null && binitvaluelist != null && templateVO != null){
			List<ElementGroupVO4Body> bList = templateVO.getBodyList();
			if(bList != null){
				for (ElementGroupVO4Body body : bList) {
					if(body.getChilddocid() != null && body.getChilddocid().equals(childid)){
					    List<ElementDataVO> eles = body.getElements();
					    for (ItemInitValueVO item : binitvaluelist) {
							setElementInitValue(eles, item, list);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * 初始化多行表体数据
	 * @param binitvaluelist 
	 * @param list 
	 * @param childid 
	 * @param templateVO 
	 */
	private void setTemplateVOMInitBValue(String childid, List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO, List<ResFomulaVO> list) {
		if(childid != null && binitvaluelist != null && templateVO != null){
			List<ElementGroupVO4Body> bList = templateVO.getBodyList();
			List<ElementGroupVO4Body> lList = templateVO.getLinesBodyList();
			if(bList != null){
				//只取第一个表体
				ElementGroupVO4Body obody = bList.get(0);
				if(obody != null && obody.getChilddocid() != null && obody.getChilddocid().equals(childid)){
					List<ElementDataVO> eles = obody.getElements();
					List<ElementDataVO> listele = setMElementInitValue(eles, binitvaluelist, list);
					ElementGroupVO4Body obodyTemp = new ElementGroupVO4Body();
					if(listele != null){
						obodyTemp.setChilddocid(childid);
						obodyTemp.setElements(listele);
						obodyTemp.setElementsSummary(obody.getElementsSummary());
						// The new group holds copied elements, so changing them leaves the first
						// body group's own elements as they were.
						lList.add(obodyTemp);
						//只放入第一行
					}
				}
			}
		}
	}

	/**
	 * 绑定各个字段的初始化对象
	 * @param templateVO  模版数据模型
	 * @param item  初始化对象
	 * @param list 
	 */
	private void setTemplateVOInitValue(TemplateVO templateVO, ItemInitValueVO item, List<ResFomulaVO> list) {
		// One item is merged into each header group in turn; groups whose element list is null are
		// skipped by setElementInitValue.
		String initItemKey = item.getItemkey();
		if(initItemKey != null && item != null){
			List<ElementGroupVO4Header> headerList = templateVO.getHeaderList();
			if(headerList != null){
				for (ElementGroupVO4Header header : headerList) {
					List<ElementDataVO> elementList = header.getElements();
					setElementInitValue(elementList, item, list);
				}
			}
		}
	}

	/**
	 * 绑定初始化类型
	 * @param elementList
	 * @param item
	 * @param list 
	 */
	private void setElementInitValue(List<ElementDataVO> elementList, ItemInitValueVO item, List<ResFomulaVO> list) {
		// Every element also gets the first formula and first related filter whose item key equals
		// its own, whether or not it matches the init item. Example: item key "k" with no element
		// "k" in a list of 3 leaves 4 elements, the last a hidden "initnulltype" holding the real
		// value.
		String initItemKey = item.getItemkey();
		String initValue = item.getRealvalue();
		String showInitValue = item.getShowValue();
		if (elementList != null) {
			// 模板是否存在这个字段的标志
			boolean templateishave = false;
			for (ElementDataVO ele : elementList) {
				String tempItemkey = ele.getItemKey();
				// 如果公式列表不为空
				if (list != null) {
					// 遍历所有公式，如果有key值相等的，放入数据模型
					for (ResFomulaVO rf : list) {
						if (rf.getItemkey().equals(tempItemkey)) {
							ele.setResFomula(rf);
							break;
						}
					}
				}

				// 遍历所有相关过滤集合，如果有key值相等的，放入数据模型
				ArrayList<RelateFilterVO> rlist = formInit.getRelatedfilterlist();
				if (rlist != null) {
					for (RelateFilterVO rfl : rlist) {
						if (rfl.getItemKey().equals(tempItemkey)) {
							ele.setrFilter(rfl);
							break;
						}
					}
				}
				if (tempItemkey != null && tempItemkey.equals(initItemKey)) {
					//不管数值是否为空都进行赋值
					templateishave = true;
					if (ele.getItemType() != null) {
						// Refer and combo fields keep the real value as the default refer pk and
						// show the display value; every other type shows the real value.
						if (ele.getItemType().equals("refertype")) {
							
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
						}	else if(ele.getItemType().equals("combo")){
							ele.setDefaultReferPK(initValue);
						    ele.setDefaultValue(showInitValue);
						} else {
							ele.setDefaultValue(initValue);
						}
					}
				}
			}
			// 模版中没有这个字段时，增加一个不可见的初始化字段
			if (templateishave == false) {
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
	 *  初始化多行表体，后续录入新行中去
	 * @param items 初始化对象
	 * @param elementList 多行表体  
	 */
	private List<ElementDataVO> setMElementInitValue(
		List<ElementDataVO> elementList, List<ItemInitValueVO> items, List<ResFomulaVO> list) {
		// Returns null when either list is null; otherwise a new list of copies with the items
		// applied, leaving the source elements unchanged.
		List<ElementDataVO> list1 = null;
		if(items != null && elementList != null){
			list1 = new ArrayList<ElementDataVO>();
			//进行深拷贝
			for (ElementDataVO ele : elementList) {
				ElementDataVO elem = new ElementDataVO();
								
				// Formula and filter are not copied here; setElementInitValue attaches them again
				// to copies whose keys match.
				setValue(elem, ele);
				elem.setDefaultReferPK(ele.getDefaultReferPK());
				elem.setDefaultValue(ele.getDefaultValue());
				
				list1.add(elem);	
			}
			
			for (ItemInitValueVO item : items) {
				setElementInitValue(list1, item, list);
			}
		}
		return list1;
	}

	/**
	 * 数据进行拷贝，防止引用相同
	 * @param elem 
	 * @param ele 
	 */
	private void setValue(ElementDataVO elem, ElementDataVO ele) {
		// Copies field by field into a separate element; list-valued properties are passed on as
		// the getters return them, without copying them here.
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
	 * Any value other than 2 makes the next template request send the cached key again.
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
