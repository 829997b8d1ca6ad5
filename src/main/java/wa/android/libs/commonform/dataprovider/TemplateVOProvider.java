/*
 * Builds one network request that asks the server for a form template and for its initial values,
 * then merges the two answers into a single TemplateVO for the screen. request0 adds a template
 * action and an init action, both keyed by the cached template's pk and ts, and onRequested walks
 * the two responses. The template comes either from the response or, when the server answers with
 * flag 0, from TemplateCacheManager. Init values, formulas and related filters are then written
 * into the template's header and body elements, and the result or any errors go to the handler as
 * a Message. The times counter is shared state between the two phases: it allows one template
 * reload before a missing or invalid template is accepted.
 */
package wa.android.libs.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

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
import wa.android.libs.baseclass.WAProvider;
import wa.android.libs.commonform.R;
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
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RelateFilterVO;
import wa.android.libs.commonform.data.ResFomulaVO;
import wa.android.libs.commonform.data.TemplateVO;

public class TemplateVOProvider extends WAProvider {
	public final static String GETTEMPLATE = "getTemp";
	public final static String GETINIT = "getInit";
	/**
	 * Message codes sent to the handler: PART_ACTION_FAILED when parsing a response threw,
	 * FLAG_PART_ACTION_FAILED when an action came back missing or with a flag other than 0 or 3.
	 */
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	/**
	 * 1 on a normal run; onRequested sets it to 2 after asking for one reload, after which
	 * template requests omit the cached pk/ts and a bad template no longer triggers another reload
	 * message.
	 */
	private int times = 1;

	protected TemplateCacheManager cacheManager;
	/**
	 * Assigned in onRequested only when both template and init data were parsed, before any
	 * merging starts, because setElementInitValue reads its related-filter list.
	 */
	protected FormInitDataVO formInit;
	/**
	 * Extra header init values supplied by the caller; onRequested appends them to each parsed
	 * FormInitDataVO, so they must be set before the response arrives.
	 */
	protected List<ItemInitValueVO> hinitvaluelist;

	public TemplateVOProvider(BaseActivity context, Handler handler, String component, Map<String, String> action) {
		super(context, handler, 100, component, action);
		cacheManager = new TemplateCacheManager(this.context);
	}

	public void request2(FunInfoVO rl_funInfo, FunInfoVO funInfo, String strCreatetype, String strObjId,
			List<List> subids) {

	}

	/**
	 * Both actions go in one request under the same component, template first and init second, and
	 * share one cache key; the response is handled in onRequested.
	 */
	public void request0(FunInfoVO funInfo, String strCreatetype, String strObjId) {
		WARequestVO requestVO = new WARequestVO(this);
		CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo);
		WAReqActionVO actionvoTem = assmbleTemplateVO(funInfo, cacheKey, actions.get(GETTEMPLATE), strCreatetype);
		requestVO.addWAActionVO(componentID, actionvoTem);
		WAReqActionVO actionvoInd = assmbleInitVO(funInfo, actions.get(GETINIT), strObjId, cacheKey, strCreatetype);
		requestVO.addWAActionVO(componentID, actionvoInd);
		this.request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, requestVO);
	}

	/**
	 * Builds the template action; the funinfo group is added only when funInfo is non-null.
	 */
	protected WAReqActionVO assmbleTemplateVO(FunInfoVO funInfo, CacheKeyMoule cacheKey, String actionType, String objecttype) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		// On the reload pass, empty pk and ts are sent and the cached parameters are cleared
		// through a new local TemplateCacheManager that shadows the field.
		if (times == 2) {
			actionVO.addPar("templatepk", "");
			actionVO.addPar("ts", "");
			TemplateCacheManager cacheManager = new TemplateCacheManager(context);
			cacheManager.clearParaCahe();
		} else {
			actionVO.addPar("templatepk", cacheKey.getPkvalue());
			actionVO.addPar("ts", cacheKey.getTsvalue());
		}
		actionVO.addPar("timezone", StaticString.timezone);
		actionVO.addPar("objecttype", objecttype);
		if (funInfo != null) {
			WAParValueVO funInfoPar = new WAParValueVO();
			funInfoPar.addField("bnstype", funInfo.getBnstype());
			funInfoPar.addField("funcode", funInfo.getFuncode());
			funInfoPar.addField("orgid", funInfo.getOrgid());
			funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
			funInfoPar.addField("winid", funInfo.getWinid());
			funInfoPar.addField("id", funInfo.getId());
			funInfoPar.addField("type", funInfo.getType());
			WAParValueList parList = new WAParValueList();
			parList.addItem(funInfoPar);
			WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo", parList);
			actionVO.addPar(parameter);
		}
		return actionVO;
	}

	/**
	 * Unlike the template action, this always sends the cached pk and ts whatever times holds, and
	 * always adds a funinfo group, which carries no fields when funInfo is null.
	 */
	protected WAReqActionVO assmbleInitVO(FunInfoVO funInfo, String actionType, String id, CacheKeyMoule cacheKey,
			String strCreatetype) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("id", id);
		actionVO.addPar("templatepk", cacheKey.getPkvalue());
		actionVO.addPar("ts", cacheKey.getTsvalue());
		WAParValueVO funInfoPar = new WAParValueVO();
		if (funInfo != null) {
			funInfoPar.addField("bnstype", funInfo.getBnstype());
			funInfoPar.addField("funcode", funInfo.getFuncode());
			funInfoPar.addField("orgid", funInfo.getOrgid());
			funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
			funInfoPar.addField("winid", funInfo.getWinid());
		}
		// objecttype is sent only when strCreatetype is non-null and non-empty.
		if (strCreatetype != null && strCreatetype.length() > 0) {
			actionVO.addPar("objecttype", strCreatetype);
		}
		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);
		actionVO.addPar(ParamItem.getListListParams("subids", null));
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo", parList);
		actionVO.addPar(parameter);
		return actionVO;
	}

	/**
	 * Collects results into local templateVO and formInit, merges them only if both exist, then
	 * sends exactly one message: 3, 4, 5, or 9 for a reload.
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		TemplateVO templateVO = null;
		FormInitDataVO formInit = null;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		List<WAReqActionVO> listAction = vo.getReqComponentVO(componentID).actionList;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			String errorDesc = "";
			// Only flags 0 and 3 count as success; a missing response is reported as the action
			// type plus a resource string, and that action is skipped.
			if (resVO == null || (resVO.flag != 0 && resVO.flag != 3)) {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}
			try {
				WAResStructVO structVO = resVO.responseList.get(0);
				// Actions are told apart by substring: types containing "Template" hold the
				// template, those containing "Init" hold form init data, and any other type is
				// ignored.
				if (!actionType.contains("Template")) {
					if (actionType.contains("Init")) {
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						formInit = new FormInitDataVO();
						formInit.setAttributes(data.get("forminitdata"));
						if (hinitvaluelist != null) {
							formInit.addItemList(hinitvaluelist);
						}
						ArrayList<ParamItem> paramItems = formInit.getParamItems();
						if (paramItems != null && paramItems.size() > 0) {
							for (ParamItem paramItem : paramItems) {
								// A parameter with id referencetree has its value stored in
								// preferences under TreeReferIds.
								if ("referencetree".equals(paramItem.getId())) {
									PreferencesUtil.writePreference(context, "TreeReferIds", paramItem.getValue());
								}
							}
						}
					}
					continue;
				} else {
					// flag 3: template returned by the server; flag 0: use the cached template
					if (resVO.flag == 3) {
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						templateVO = TemplateVO.loadVO(data);
						// With times at 1, an unusable template sends message 9 and returns, so no
						// success or error message is sent for this response; with times at 2, it
						// is left in templateVO and processing goes on.
						if ((templateVO == null || !templateVO.isVaild())) {
							if (times == 2)
								continue;
							else {
								// ask once for a full template reload
								times = 2;
								Message msg = makeMessage(9, resVO.desc);
								handler.sendMessage(msg);
								return;
							}
						}
						cacheManager.saveTemplateVO(templateVO);
						continue;
					} else if (resVO.flag == 0) {
						// Flag 0 means the server sent no template, so the copy saved on an
						// earlier flag-3 response is read back.
						templateVO = cacheManager.getTemplateVO();
						if (templateVO != null)
							continue;
						else {
							if (times == 2)
								continue;
							else {
								times = 2;
								Message msg = makeMessage(9, resVO.desc);
								handler.sendMessage(msg);
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				partExceptionvo.getMessageList().add(actionType + " ");
				e.printStackTrace();
				continue;
			}
		}

		// If either part is missing, no merging happens; message 3 can then carry a null or
		// unmerged template when there are no errors, for example on the reload pass.
		if (formInit != null && templateVO != null) {
			this.formInit = formInit;
			// Bound values go only into the headerbound group's elements.
			List<ItemInitValueVO> boundvaluelist = formInit.getBoundvaluelist();
			if (boundvaluelist != null && !boundvaluelist.isEmpty()) {
				ElementGroupVO4Header headerbound = templateVO.getHeaderbound();
				if (headerbound != null) {
					List<ElementDataVO> elements = headerbound.getElements();
					for (ItemInitValueVO item : boundvaluelist) {
						setElementInitValue(elements, item, formInit.getFomulastruct());
					}
				}
			}
			// Each header value is applied to every header group, so a key absent from a group
			// adds a hidden element to that group.
			List<ItemInitValueVO> hItemList = formInit.getHinitvaluelist();
			if (hItemList != null) {
				for (ItemInitValueVO item : hItemList) {
					setTemplateVOInitValue(templateVO, item, formInit.getFomulastruct());
				}
			}
			// Each entry produces a new line group in the lines body list, built from copies of
			// the first body group.
			List<BminfoInitValueVO> bmItemList = formInit.getBminfoinitvaluelist();
			if (bmItemList != null) {
				for (BminfoInitValueVO body : bmItemList) {
					String childid = body.getChilddocid();
					setTemplateVOMInitBValue(childid, body.getBinitvaluelist(), templateVO, formInit.getFomulastruct());
				}
			}
			// These entries write into the matching body groups in place, unlike the copied line
			// groups above.
			List<BinfoInitValueVO> bItemList = formInit.getBinfoinitvaluelist();
			if (bItemList != null) {
				for (BinfoInitValueVO body : bItemList) {
					String childid = body.getChilddocid();
					setTemplateVOInitBValue(childid, body.getBinitvaluelist(), templateVO, formInit.getFomulastruct());
				}
			}
			templateVO.setFomulastruct(formInit.getFomulastruct());
			templateVO.setRelateFilter(formInit.getRelatedfilterlist());
		}
		// Flag errors take precedence: when both kinds occur, only FLAG_PART_ACTION_FAILED is
		// sent, with just the flag errors in the map.
		if (flagpartExceptionvo.getFlagmessageList().size() == 0 && partExceptionvo.getMessageList().size() == 0) {
			Message msg = makeMessage(3, templateVO);
			handler.sendMessage(msg);
		} else {
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}

	}

	/**
	 * Applies one item to the elements of every header group through setElementInitValue.
	 */
	protected void setTemplateVOInitValue(TemplateVO templateVO, ItemInitValueVO item, List<ResFomulaVO> list) {
		String initItemKey = item.getItemkey();
		if (initItemKey == null || item == null)
			return;
		List<ElementGroupVO4Header> headerList = templateVO.getHeaderList();
		if (headerList != null) {
			for (ElementGroupVO4Header header : headerList) {
				List<ElementDataVO> elementList = header.getElements();
				setElementInitValue(elementList, item, list);
			}
		}
	}

	/**
	 * Applies every item to each body group whose childdocid equals childid; with no match,
	 * nothing changes.
	 */
	protected void setTemplateVOInitBValue(String childid, List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO,
			List<ResFomulaVO> list) {
		if (childid == null || binitvaluelist == null || templateVO == null)
			return;
		List<ElementGroupVO4Body> bList = templateVO.getBodyList();
		if (bList != null) {
			for (ElementGroupVO4Body body : bList) {
				if (body.getChilddocid() != null && body.getChilddocid().equals(childid)) {
					List<ElementDataVO> eles = body.getElements();
					for (ItemInitValueVO item : binitvaluelist) {
						setElementInitValue(eles, item, list);
					}
				}
			}
		}
	}

	/**
	 * For each element, attaches the first formula and the first related filter whose item key
	 * matches, then writes the item's value into elements with the same key. Formulas and filters
	 * are attached even when the key differs. If no element has the key, a hidden element carrying
	 * the value is appended. For example, item key "x" against elements "a" and "b" leaves the
	 * list with three entries.
	 */
	protected void setElementInitValue(List<ElementDataVO> elementList, ItemInitValueVO item, List<ResFomulaVO> list) {
		String initItemKey = item.getItemkey();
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
				// Reads the field, not a parameter, so it depends on onRequested having assigned
				// this.formInit first.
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
					templateishave = true;
					// refertype and combo elements take the real value as their reference PK and
					// the show value as display text; other types take the real value. A matched
					// element with a null type is left unchanged but still counts as found.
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
			// Appended with type initnulltype and hidden, so a value the template lacks still
			// travels with the form.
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
	 * Only the first body group is checked. When its childdocid matches, a copy with this entry's
	 * values is appended to the lines body list and keeps the original summary, so two entries
	 * with the same childid give two line groups.
	 */
	protected void setTemplateVOMInitBValue(String childid, List<ItemInitValueVO> binitvaluelist,
			TemplateVO templateVO, List<ResFomulaVO> list) {
		if (childid == null || binitvaluelist == null || templateVO == null)
			return;
		List<ElementGroupVO4Body> bList = templateVO.getBodyList();
		List<ElementGroupVO4Body> lList = templateVO.getLinesBodyList();
		if (bList != null) {
			ElementGroupVO4Body obody = bList.get(0);
			if (obody != null && obody.getChilddocid() != null && obody.getChilddocid().equals(childid)) {
				List<ElementDataVO> eles = obody.getElements();
				List<ElementDataVO> listele = setMElementInitValue(eles, binitvaluelist, list);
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

	/**
	 * Builds new elements from the originals' properties and defaults and applies the items to
	 * those, leaving the template's own body group unchanged; returns null if either input list is
	 * null.
	 */
	protected List<ElementDataVO> setMElementInitValue(List<ElementDataVO> elementList,
			List<ItemInitValueVO> items, List<ResFomulaVO> list) {
		List<ElementDataVO> list1 = null;
		if (items != null && elementList != null) {
			list1 = new ArrayList<ElementDataVO>();
			for (ElementDataVO ele : elementList) {
				ElementDataVO elem = new ElementDataVO();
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
	 * Default values are set by the caller, and formula and filter are attached again by
	 * setElementInitValue, so they are not set here.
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
	 * Setting this back to 1 makes the next template request send the cached pk and ts again and
	 * re-enables the one-time reload.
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
