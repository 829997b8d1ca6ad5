/*
 * Requests a function node's form template and its initial data in one batched call, then merges
 * the init values into the template before passing it to the handler. request0 builds two actions
 * under component WA00049: a template fetch that carries the cached template key, and a form-init
 * fetch for the bill id. onRequested walks their responses. A template flag of 3 means a template
 * was returned, which is parsed and saved to the cache; a flag of 0 means the cached template is
 * reused. A template failure on the first attempt sets times to 2 and sends message 9. When both
 * parts arrive, header, line and body init values, formulas and related filters are applied, and
 * message 3 carries the template; otherwise the collected errors go out with code 5 or 4.
 */
package wa.android.task.provider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import wa.android.module.v63task.R;

/**
 * 获取卡片描述及初始化数据
 */
public class GetTaskTemplateVOProvider extends WAVORequester {

	/** 默认操作失败 */
	public final int PART_ACTION_FAILED = 4;

	/** 返回是操作失败标识状态 */
	public final int FLAG_PART_ACTION_FAILED = 5;

	/**
	 * Attempt counter. It is 1 at first and becomes 2 after a template failure. At 2,
	 * assmbleTemplateVO sends an empty key and onRequested records further template failures
	 * instead of sending message 9 again.
	 */
	private int times = 1;
	
	/**
	 * Set only after both responses succeed, and set before the merge starts, because
	 * setElementInitValue reads its related filter list from this field.
	 */
	private FormInitDataVO formInit;
	
	/**
	 * Extra header init items supplied by the caller, appended to each freshly built
	 * FormInitDataVO before the merge.
	 */
	private List<ItemInitValueVO> hinitvaluelist;
	
	/** 主表模板、初始化数据全局缓存 */
	TemplateCacheManager cacheManager;
	
	/**
	 * 明细表初始化数据是否使用集合方式展现
	 */
	public boolean ismutilline;

	/**
	 * The cache manager is bound to the activity context, and multi-line body handling starts
	 * disabled.
	 */
	public GetTaskTemplateVOProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
		cacheManager = new TemplateCacheManager(this.context);
		ismutilline = false;
	}

	/**
	 * 功能节点主表获取模板及初始化数据请求
	 * 
	 * @param funInfo
	 *            ： 功能节点业务信息
	 * @param strObjId
	 *            ： 功能节点单据ID
	 */
	public void request0(FunInfoVO funInfo, String strObjId) {
		// Both actions go under the same component id, so onRequested finds them together in the
		// WA00049 action list and handles each by its action type.
		WARequestVO requestVO = new WARequestVO(this);
		// 本地主表表头模板缓存KEY
		CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo);
		// getTemplate
		WAReqActionVO actionvoTem = assmbleTemplateVO(funInfo, cacheKey,
				"getTemplate", "CForm");

		requestVO.addWAActionVO("WA00049", actionvoTem);
		//getCFormInitData
		WAReqActionVO actionvoInt = assmbleInitVO(funInfo,
				"getCFormInitData", strObjId, cacheKey, "");
		requestVO.addWAActionVO("WA00049", actionvoInt);
		request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, requestVO);
	}

	private WAReqActionVO assmbleTemplateVO(FunInfoVO funInfo,
			CacheKeyMoule cacheKey, String actionType, String objecttype) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		// TEMPLATEPK、TS
		if (times == 2) {
			// On the second attempt no cached template key or timestamp is sent, and a separate
			// TemplateCacheManager clears the parameter cache.
			actionVO.addPar("templatepk", "");
			actionVO.addPar("ts", "");
			TemplateCacheManager cacheManager = new TemplateCacheManager(
					context);
			cacheManager.clearParaCahe();
		} else {
			// On the first attempt the key and timestamp of the cached template are sent with the
			// request.
			actionVO.addPar("templatepk", cacheKey.getPkvalue());
			actionVO.addPar("ts", cacheKey.getTsvalue());
		}
		actionVO.addPar("timezone", StaticString.timezone);
		actionVO.addPar("objecttype", objecttype);
		actionVO.addPar("orgid", funInfo.getOrgid());

		// FUNINFO
		WAParValueVO funInfoPar = new WAParValueVO();
		// The funinfo parameter is a group holding a single row of five fields, built the same way
		// for both actions.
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
	 * @param id : 代表主表数据
	 */
	private WAReqActionVO assmbleInitVO(FunInfoVO funInfo, String actionType,
			String id, CacheKeyMoule cacheKey, String strCreatetype) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		// The id is the bill id passed to request0. strCreatetype does not reach the request.
		actionVO.addPar("id", id);
		actionVO.addPar("templatepk", cacheKey.getPkvalue());
		actionVO.addPar("ts", cacheKey.getTsvalue());
		actionVO.addPar("orgid", funInfo.getOrgid());
		
		// FUNINFO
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

	@Override
	public void onRequested(WARequestVO vo) {
		// Each failing action is collected in one of two error holders. Server flag failures go in
		// flagpartExceptionvo, and parse or processing exceptions go in partExceptionvo.
		Map<Object, Object> dataMap = new HashMap<Object, Object>();
		TemplateVO templateVO = null;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		FormInitDataVO formInit = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Any flag other than 0 or 3 counts as a failure. The server description is used if
			// present, otherwise the action type plus a resource message, e.g. "getTemplate"
			// followed by the no-data text.
			if (resVO.flag != 0
					&& resVO.flag != 3) {
				String errorDesc = "";
				if (resVO.desc != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}
			try {
				// Only the first response structure is read. If it is missing, the exception is
				// caught below and recorded under the action type.
				WAResStructVO structVO = resVO.responseList.get(0);
				// 获取模版数据
				if (actionType.contains("Template")) {
					/** 本地缓存中无模板数据 */
					if (resVO.flag == 3) {
						Map<?, ?> data = (Map<?, ?>) structVO.returnValue
								.get(0);
						templateVO = TemplateVO.loadVO(data);
						if (templateVO != null && templateVO.isVaild()) {
							// 数据保存
							cacheManager.saveTemplateVO(templateVO);
						} else {
							/** 当前获取模板未成功 */
							if (times == 2) {
								partExceptionvo.getMessageList().add(
										actionType + " error");
								continue;
							}
							times = 2;
							Message msg = makeMessage(9, resVO.desc);
							handler.sendMessage(msg);
							return;
						}
					} else if (resVO.flag == 0) {
						// Flag 0 means the server sent no template, so the cached template is
						// used. An empty cache is handled like an invalid template.
						templateVO = cacheManager.getTemplateVO();
						if (templateVO == null) {
							if (times == 2) {
								partExceptionvo.getMessageList().add(
										actionType + " error");
								continue;
							}
							times = 2;
							Message msg = makeMessage(9, resVO.desc);
							handler.sendMessage(msg);
							return;
						}
					}
				} else if (actionType.contains("Init")) {
					// 获取主表表单数据；
					Map<?, ?> data = (Map<?, ?>) structVO.returnValue.get(0);
					formInit = new FormInitDataVO();
					formInit.setAttributes((Map) data.get("forminitdata"));
					if (hinitvaluelist != null) {
						formInit.addItemList(hinitvaluelist);
					}
				}
			} catch (Exception e) {
				// Any exception, including a cast or index failure, is logged and recorded, and
				// processing goes on with the next action.
				partExceptionvo.getMessageList().add(actionType + " ");
				e.printStackTrace();
				continue;
			}
		}
		// The merge runs only when both a template and init data are available. If either is
		// missing, the template is still sent unmodified when no errors were recorded.
		if (formInit != null && templateVO != null) {
			this.formInit = formInit;
			
			// 主表表头initvalue数据处理 ==》表头数据处理
			List<ItemInitValueVO> boundvaluelist = formInit.getBoundvaluelist();
			// Bound values apply only to the header bound group, not to the header list handled
			// next.
			if (boundvaluelist != null && !boundvaluelist.isEmpty()) {
				ElementGroupVO4Header headerbound = templateVO
						.getHeaderbound();
				if (headerbound != null) {
					List<ElementDataVO> elements = headerbound.getElements();
					for (ItemInitValueVO item : boundvaluelist) {
						setElementInitValue(elements, item, 
								formInit.getFomulastruct());
					}
				}
			}
			
			List<ItemInitValueVO> hItemList = formInit.getHinitvaluelist();
			if (hItemList != null) {
				for (ItemInitValueVO item : hItemList) {
					setTemplateVOInitValue(templateVO, item,
							formInit.getFomulastruct());
				}
			}
			// In multi-line mode each line's values fill a copy of the first body group, and that
			// copy is appended to the template's line body list.
			if (ismutilline) {
				List<BminfoInitValueVO> mbItemList = formInit
						.getBminfoinitvaluelist();
				if (mbItemList != null) {
					for (BminfoInitValueVO body : mbItemList) {
						String childid = body.getChilddocid();
						setTemplateVOMInitBValue(childid,
								body.getBinitvaluelist(), templateVO,
								formInit.getFomulastruct());
					}
				}
			}
			// Body info values write directly into every body group whose child id matches.
			List<BinfoInitValueVO> bItemList = formInit.getBinfoinitvaluelist();
			if (bItemList != null) {
				for (BinfoInitValueVO body : bItemList) {
					String childid = body.getChilddocid();
					setTemplateVOInitBValue(childid, body.getBinitvaluelist(),
							templateVO, formInit.getFomulastruct());
				}
			}

			// Formulas and related filters are also stored on the template itself, in addition to
			// being attached per element during the merge.
			templateVO.setFomulastruct(formInit.getFomulastruct());
			templateVO.setRelateFilter(formInit.getRelatedfilterlist());
		}
		// Flag errors take priority. For example, one flag failure plus one exception sends only
		// code 5 with the "flagexception" entry. Code 4 is sent only when exceptions alone
		// occurred.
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
	 * 子表表头BINFO initvalue数据处理 ==》明细表只读数据处理
	 * 
	 * @param childid
	 *            ： 按childid查找TemplateVO BodyList ；
	 * @param binitvaluelist
	 *            ： BINFO initvalue数据处理
	 * @param templateVO
	 * @param list
	 *            ：混合运算结构数据
	 */
	private void setTemplateVOInitBValue(String childid,
			List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO,
			List<ResFomulaVO> list) {
		// Every body group with a matching child id gets all the items, so duplicate child ids
		// would each be filled.
		if (childid != null && binitvaluelist != null && templateVO != null) {
			/** 获取BODY模板； */
			List<ElementGroupVO4Body> bList = templateVO.getBodyList();
			if (bList != null) {
				for (ElementGroupVO4Body body : bList) {
					if (body.getChilddocid() != null
							&& body.getChilddocid().equals(childid)) {
						List<ElementDataVO> eles = body.getElements();
						for (ItemInitValueVO item : binitvaluelist) {
							// 获取明细表只读数据
							setElementInitValue(eles, item, list);
						}
					}
				}
			}
		}
	}

	/**
	 * 明细表initvalue数据处理 ==》明细表编辑数据处理
	 * 
	 * @param childid
	 *            ： 与BodyList首项的childid匹配，结果加入TemplateVO LineBodyList ；
	 * @param binitvaluelist
	 *            ： BODY initvalue数据处理
	 * @param templateVO
	 * @param list
	 *            ：混合运算结构数据
	 */
	private void setTemplateVOMInitBValue(String childid,
			List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO,
			List<ResFomulaVO> list) {
		if (childid != null && binitvaluelist != null && templateVO != null) {
			/** 获取BODY模板； */
			List<ElementGroupVO4Body> bList = templateVO.getBodyList();
			List<ElementGroupVO4Body> lList = templateVO.getLinesBodyList();
			if (bList != null) {
				// Only the first body group is compared with the child id. Later groups are never
				// used as line templates.
				ElementGroupVO4Body obody = bList.get(0);
				if (obody != null && obody.getChilddocid() != null
						&& obody.getChilddocid().equals(childid)) {
					List<ElementDataVO> eles = obody.getElements();
					// 获取明细表编辑数据;
					List<ElementDataVO> listele = setMElementInitValue(eles,
							binitvaluelist, list);
					// The new group shares the original's element summary but gets its own copied
					// elements, so the template's body group keeps its defaults. Nothing is added
					// when the copy returns null.
					ElementGroupVO4Body obodyTemp = new ElementGroupVO4Body();
					if (listele != null) {
						obodyTemp.setChilddocid(childid);
						obodyTemp.setElements(listele);
						obodyTemp.setElementsSummary(obody.getElementsSummary());
						lList.add(obodyTemp);
					}
				}
			}
		}
	}

	/**
	 * 主表表头模板 initvalue数据处理
	 * 
	 * @param templateVO
	 * @param item
	 * @param list
	 */
	private void setTemplateVOInitValue(TemplateVO templateVO,
			ItemInitValueVO item, List<ResFomulaVO> list) {
		// 实现数据定义的判断
		String initItemKey = item.getItemkey();
		// Each item is applied to every header group. A group that lacks the item key therefore
		// gets its own hidden placeholder element for that key.
		if (initItemKey != null && item != null) {
			List<ElementGroupVO4Header> headerList = templateVO
					.getHeaderList();
			if (headerList != null) {
				for (ElementGroupVO4Header header : headerList) {
					List<ElementDataVO> elementList = header.getElements();
					// 新增处理数据
					setElementInitValue(elementList, item, list);
				}
			}
		}
	}

	/***
	 * 针对每一个数据元素进行initValue数据处理
	 * 
	 * @param elementList
	 * @param item
	 * @param list
	 */
	private void setElementInitValue(List<ElementDataVO> elementList,
			ItemInitValueVO item, List<ResFomulaVO> list) {
		// 实现数据定义的判断
		String initItemKey = item.getItemkey();
		// Each element scanned also picks up the first formula and the first related filter whose
		// item key equals its own, whether or not it matches the init item.
		String initValue = item.getRealvalue();
		String showInitValue = item.getShowValue();
		if (elementList != null) {
			boolean templateishave = false;
			for (ElementDataVO ele : elementList) {
				String tempItemkey = ele.getItemKey();
				if (list != null) {
					for (ResFomulaVO rf : list) {
						if (rf.getItemkey().equals(tempItemkey)) {
							ele.setResFomula(rf);
							break;
						}
					}
				}
				ArrayList<RelateFilterVO> rlist = formInit
						.getRelatedfilterlist();
				if (rlist != null) {
					for (RelateFilterVO rfl : rlist) {
						if (rfl.getItemKey().equals(tempItemkey)) {
							ele.setrFilter(rfl);
							break;
						}
					}
				}
				/** templatevo 中数据定义判断 ==》添加数据项 */
				if (tempItemkey != null && tempItemkey.equals(initItemKey)) {
					templateishave = true;
					if (ele.getItemType() != null) {
						/** 数据定义参照类型判断 ==》返回值实现 */
						if (ele.getItemType().equals("refertype")) {
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
							continue;
						} else if (ele.getItemType().equals("combo")) {
							ele.setDefaultReferPK(initValue);
							ele.setDefaultValue(showInitValue);
							continue;
						}
						ele.setDefaultValue(initValue);
					}
				}
			}
			/** templatevo 中无数据定义==》新增数据项 */
			if (!templateishave) {
				ElementDataVO ele;
				ele = new ElementDataVO();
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
	 * 针对明细表数据元素进行initValue数据处理
	 * 
	 * @param elementList
	 * @param items
	 * @param list
	 * @return
	 */
	private List<ElementDataVO> setMElementInitValue(
			List<ElementDataVO> elementList, List<ItemInitValueVO> items,
			List<ResFomulaVO> list) {
		// Returns null when either list is null. Otherwise it builds one copy per template
		// element, carrying over the current defaults, and then applies every item to the copies.
		List<ElementDataVO> elementListTemp = null;
		if (items != null && elementList != null) {
			elementListTemp = new ArrayList<ElementDataVO>();
			for (ElementDataVO ele : elementList) {
				ElementDataVO elem = new ElementDataVO();
				setValue(elem, ele);
				elem.setDefaultReferPK(ele.getDefaultReferPK());
				elem.setDefaultValue(ele.getDefaultValue());
				elementListTemp.add(elem);
			}
			for (ItemInitValueVO item : items) {
				setElementInitValue(elementListTemp, item, list);
			}
		}
		return elementListTemp;
	}

	/**
	 * 数据项目复制
	 * 
	 * @param elem
	 * @param ele
	 */
	private void setValue(ElementDataVO elem, ElementDataVO ele) {
		// Defaults, formula and filter are not copied here. The caller sets the defaults, and
		// setElementInitValue attaches the formula and filter again.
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

	/**
	 * Returns 2 after a template failure has triggered message 9.
	 */
	public int getTimes() {
		return times;
	}

	/**
	 * Callers can set this back to 1 so the next request sends the cached template key again.
	 */
	public void setTimes(int times) {
		this.times = times;
	}

	/**
	 * Returns the extra header items that will be appended to the next form-init data.
	 */
	public List<ItemInitValueVO> getHinitvaluelist() {
		return hinitvaluelist;
	}

	/**
	 * Must be set before the response arrives to take effect, since it is read when the init
	 * action is parsed.
	 */
	public void setHinitvaluelist(List<ItemInitValueVO> hinitvaluelist) {
		this.hinitvaluelist = hinitvaluelist;
	}

}
