/*
 * Loads a form template and its initial values from the server in one request, then writes those
 * values into the template before passing it to the UI through a Handler. A caller starts with
 * getTemplateAndInit or getTemplateAndInit_rl. Each builds a template action and an init action
 * under the same component id and posts them, and onRequested later receives both responses. The
 * template comes either fresh from the server, in which case it is also cached, or from
 * TemplateCacheManager. The init response is kept in the formInit field, which setElementInitValue
 * also reads for related filters, so it must be set before the merge helpers run. Header, body and
 * multi-line body values, formulas and filters are then placed on the template's elements, and
 * exactly one message reports success or the first class of failure.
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

/**
 * Results go out as Handler messages: what 3 on success, otherwise PART_ACTION_FAILED or
 * FLAG_PART_ACTION_FAILED with a map payload.
 */
public class BaseTempInitDataProvider extends WAVORequester {

    /**
     * Supplies the cache key (template pk and ts) sent with each request, and stores or returns
     * the template when the server answers with flag 3 or 0.
     */
    TemplateCacheManager cacheManager = new TemplateCacheManager(context);
    private FunInfoVO funInfo;
    private FormInitDataVO formInit;
    /**
     * Handler what code used when every action returned an accepted flag but at least one failed
     * while parsing or found no cached template; the payload map holds the errors under
     * "exception".
     */
    public final int PART_ACTION_FAILED = 4;
    /**
     * Handler what code used when any action returned a flag other than 0 or 3; it takes priority
     * over PART_ACTION_FAILED, and its payload map holds the errors under "flagexception".
     */
    public final int FLAG_PART_ACTION_FAILED = 5;
    /**
     * When false, onRequested skips the multi-line body values, so no groups are appended to the
     * template's lines body list.
     */
    public boolean ismutilline = true;
    /**
     * Extra header init items appended to each FormInitDataVO built in onRequested when the list
     * is non-null.
     */
    private List<ItemInitValueVO> hinitvaluelist;

    public BaseTempInitDataProvider(BaseActivity context, Handler handler,
            FunInfoVO funInfo, String comid) {
        super(context, handler, 100);
        // The component id keys the actions added to each request and is used again in onRequested
        // to read back their responses.
        this.compomentId = comid;
        this.funInfo = funInfo;

    }

    @Override
    public void onRequested(WARequestVO vo) {
        // Filled only on failure, and only with one of the two exception holders.
        Map<Object, Object> dataMap = new HashMap<Object, Object>();

        TemplateVO templateVO = null;
        // Collects messages for actions whose flag was accepted but whose processing failed; the
        // next holder collects messages for rejected flags.
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        // Both actions added by getTemplateAndInit come back in this list under the same component
        // id, each with its response attached.
        List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList;
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // flag 3: template returned by the server, flag 0: use the cached template
            if (resVO.flag != 0
                    && resVO.flag != 3) {
                // Uses the server's description when present, otherwise the action type followed
                // by the localized no-data text; the action is then skipped, so nothing is parsed
                // from it.
                String errorDesc;
                if (null != resVO.desc) {
                    errorDesc = resVO.desc;
                } else {
                    errorDesc = actionType
                            + context.getResources().getString(R.string.noDataReturn);
                }
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                continue;
            }
            try {
                // Any failure from here on, such as a missing response entry or a failed cast,
                // lands in the catch below and counts as a part failure, not a flag failure.
                WAResStructVO structVO = resVO.responseList.get(0);
                // The action type is matched by substring and "Template" is tested first, so a
                // type containing both words is handled as the template action.
                if (actionType.contains("Template")) {
                    if (resVO.flag == 3) {
                        @SuppressWarnings("unchecked")
                        Map<?, ?> data = (Map<?, ?>)structVO.returnValue.get(0);
                        templateVO = TemplateVO.loadVO(data);
                        // An invalid template is not cached but is still used for the merge below.
                        if (templateVO != null && templateVO.isVaild()) {
                            cacheManager.saveTemplateVO(templateVO);
                        }
                    } else if (resVO.flag == 0) {
                        // Flag 0 means the template pk and ts sent in the request were current, so
                        // the cached copy is used; a missing cache entry becomes a part failure.
                        templateVO = cacheManager.getTemplateVO();
                        if (templateVO == null) {
                            partExceptionvo.getMessageList().add(actionType + " error");
                        }
                    }
                } else if (actionType.contains("Init")) {
                    @SuppressWarnings("unchecked")
                    Map<?, ?> data = (Map<?, ?>)structVO.returnValue.get(0);
                    // Replaces any FormInitDataVO from an earlier response, because
                    // setElementInitValue later reads this field.
                    formInit = new FormInitDataVO();
                    formInit.setAttributes((Map<?, ?>)data.get("forminitdata"));
                    if (hinitvaluelist != null) {
                        formInit.addItemList(hinitvaluelist);
                    }
                    // For each parameter with id "referencetree", the value is saved under the
                    // preference key "TreeReferIds"; if there are several, the last one wins.
                    ArrayList<ParamItem> paramItems = formInit.getParamItems();
                    if (paramItems != null && paramItems.size() > 0) {
                        for (ParamItem paramItem : paramItems) {
                            if ("referencetree".equals(paramItem.getId())) {
                                PreferencesUtil.writePreference(context, "TreeReferIds",
                                        paramItem.getValue());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The message is just the action type and a space; the stack trace is printed
                // separately.
                partExceptionvo.getMessageList().add(actionType + " ");
                e.printStackTrace();
            }

        }
        // Merging runs only when both the template and the init data exist; otherwise the template
        // is passed on as it is. The order is: bound header values, header values, multi-line body
        // values, body values, filters, then formulas.
        if (formInit != null && templateVO != null) {

            List<ItemInitValueVO> boundvaluelist = formInit.getBoundvaluelist();
            if (boundvaluelist != null && !boundvaluelist.isEmpty()) {
                // Bound values are written only into the header-bound group, not into the regular
                // header groups.
                ElementGroupVO4Header headerbound = templateVO.getHeaderbound();
                if (headerbound != null) {
                    List<ElementDataVO> elements = headerbound.getElements();
                    for (ItemInitValueVO item : boundvaluelist) {
                        setElementInitValue(elements, item, formInit.getFomulastruct());
                    }
                }
            }

            List<ItemInitValueVO> hItemList = formInit.getHinitvaluelist();
            if (hItemList != null) {
                for (ItemInitValueVO item : hItemList) {
                    setTemplateVOInitValue(templateVO, item, formInit.getFomulastruct());
                }
            }

            // Each multi-line entry appends one new body group, built from copies of the first
            // body group's elements, to the lines body list.
            if (ismutilline) {
                List<BminfoInitValueVO> bmItemList = formInit.getBminfoinitvaluelist();
                if (bmItemList != null) {
                    for (BminfoInitValueVO body : bmItemList) {
                        String childid = body.getChilddocid();
                        setTemplateVOMInitBValue(childid, body.getBinitvaluelist(), templateVO,
                                formInit.getFomulastruct());
                    }
                }
            }
            List<BinfoInitValueVO> bItemList = formInit.getBinfoinitvaluelist();
            if (bItemList != null) {
                for (BinfoInitValueVO body : bItemList) {
                    String childid = body.getChilddocid();
                    setTemplateVOInitBValue(childid, body.getBinitvaluelist(), templateVO,
                            formInit.getFomulastruct());
                }
            }

            // 关联过滤处理
            ArrayList<RelateFilterVO> relatedfilterlist = formInit.getRelatedfilterlist();
            // The same list is handed to both setters.
            if (relatedfilterlist != null) {
                templateVO.setRelatedfilterlist(relatedfilterlist);
                templateVO.setRelateFilter(relatedfilterlist);
            }
            // Unlike the related filters, this is assigned without a null check.
            templateVO.setEffectedfilterlist(formInit.getEffectedfilterlist());

            List<ResFomulaVO> list = formInit.getFomulastruct();
            List<ElementGroupVO4Body> bodyList = templateVO.getBodyList();
            if (bodyList != null && bodyList.size() > 0) {
                // Only the first body group and the first header group get formulas in these
                // passes, and for each element the first formula with an equal item key wins;
                // groups that received values already had formulas attached by
                // setElementInitValue.
                for (ElementDataVO ele : bodyList.get(0).getElements()) {
                    String tempItemkey = ele.getItemKey();
                    if (list != null) {
                        for (ResFomulaVO rf : list) {
                            if (rf.getItemkey().equals(tempItemkey)) {
                                ele.setResFomula(rf);
                                break;
                            }
                        }
                    }

                }
            }

            // This pass needs a non-empty header list.
            for (ElementDataVO ele : templateVO.getHeaderList().get(0)
                    .getElements()) {
                String tempItemkey = ele.getItemKey();
                if (list != null) {
                    for (ResFomulaVO rf : list) {
                        if (rf.getItemkey().equals(tempItemkey)) {
                            ele.setResFomula(rf);
                            break;
                        }
                    }
                }
            }

            templateVO.setFomulastruct(formInit.getFomulastruct());
        }
        // Exactly one message is sent. For example, if the template action returns flag 2 and the
        // init action throws, only FLAG_PART_ACTION_FAILED (5) goes out with "flagexception", and
        // the init error is not reported.
        if (flagpartExceptionvo.getFlagmessageList().size() == 0
                && partExceptionvo.getMessageList().size() == 0) {
            // On success the payload is the template object itself, not a map.
            Message msg = makeMessage(3, templateVO);
            handler.sendMessage(msg);
        } else {
            if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
                dataMap.put("flagexception", flagpartExceptionvo);
                handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
            } else {
                if (partExceptionvo.getMessageList().size() != 0) {
                    dataMap.put("exception", partExceptionvo);
                    handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
                }
            }

        }
    }

    /**
     * 
     * @param tamplateAction
     * @param initAction
     * @param objecttype
     * @param id
     * @Title: getTemplateAndInit
     * @Description: 公共请求生成模板以及初始化
     * @return void
     */
    public void getTemplateAndInit(String tamplateAction, String initAction, String objecttype,
            String id) {
        // The id is set on the shared funInfo before the cache key is computed, so the key and
        // both actions see it, and later getTemplateAndInit_rl calls reuse it in "mainfuninfo".
        WARequestVO requestVO = new WARequestVO(this);
        funInfo.setId(id);
        CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo);
        WAReqActionVO actionvoTem = assmbleTemplateVO(funInfo, cacheKey, tamplateAction, objecttype);
        requestVO.addWAActionVO(compomentId, actionvoTem);

        WAReqActionVO actionvoInt = assmbleInitVO(funInfo, initAction, id, cacheKey, objecttype);
        requestVO.addWAActionVO(compomentId, actionvoInt);
        // Both actions travel in one request to the common servlet address, and the reply arrives
        // through onRequested.
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
                requestVO);
    }

    /**
     * 
     * @param funInfo
     * @param cacheKey
     * @param actionType
     * @param objecttype
     * @return
     * @Title: assmbleTemplateVO
     * @Description: 组装获取模板的请求
     * @return WAReqActionVO
     */
    private WAReqActionVO assmbleTemplateVO(FunInfoVO funInfo, CacheKeyMoule cacheKey,
            String actionType, String objecttype) {
        // The cached template pk and ts let the server answer with flag 0 when the cache is
        // current, or flag 3 with a new template. Unlike the init action, the funinfo group here
        // also carries id and type.
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
        actionVO.addPar("templatepk", cacheKey.getPkvalue());
        actionVO.addPar("ts", cacheKey.getTsvalue());
        actionVO.addPar("timezone", StaticString.timezone);
        actionVO.addPar("objecttype", objecttype);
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
        return actionVO;
    }

    /**
     * 
     * @param funInfo
     * @param actionType
     * @param id
     * @param cacheKey
     * @param strCreatetype
     * @return
     * @Title: assmbleInitVO
     * @Description: 组装初始化请求
     * @return WAReqActionVO
     */
    private WAReqActionVO assmbleInitVO(FunInfoVO funInfo, String actionType, String id,
            CacheKeyMoule cacheKey, String strCreatetype) {
        // The record id is sent at top level and the create type as "objecttype"; the funinfo
        // group leaves out id and type.
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
        actionVO.addPar("id", id);
        actionVO.addPar("templatepk", cacheKey.getPkvalue());
        actionVO.addPar("ts", cacheKey.getTsvalue());
        actionVO.addPar("objecttype", strCreatetype);
        WAParValueVO funInfoPar = new WAParValueVO();
        funInfoPar.addField("bnstype", funInfo.getBnstype());
        funInfoPar.addField("funcode", funInfo.getFuncode());
        funInfoPar.addField("orgid", funInfo.getOrgid());
        funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
        funInfoPar.addField("winid", funInfo.getWinid());
        WAParValueList parList = new WAParValueList();
        parList.addItem(funInfoPar);
        WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo", parList);
        actionVO.addPar(parameter);
        return actionVO;
    }

    /**
     * 
     * @param templateVO
     * @param item
     * @param list
     * @Title: setTemplateVOInitValue
     * @Description: 公共设置表头信息值
     * @return void
     */
    private void setTemplateVOInitValue(TemplateVO templateVO, ItemInitValueVO item,
            List<ResFomulaVO> list) {
        String initItemKey = item.getItemkey();
        if (initItemKey != null && item != null) {
            // The item is applied to every header group, so a key present in several groups is set
            // in each, and every group lacking it gets its own hidden placeholder from
            // setElementInitValue.
            List<ElementGroupVO4Header> headerList = templateVO.getHeaderList();
            if (headerList != null) {
                for (ElementGroupVO4Header header : headerList) {
                    List<ElementDataVO> elementList = header.getElements();
                    setElementInitValue(elementList, item, list);
                }
            }
        }
    }

    /**
     * 
     * @param childid
     * @param binitvaluelist
     * @param templateVO
     * @param list
     * @Title: setTemplateVOInitBValue
     * @Description: 公共设置表体信息值
     * @return void
     */
    private void setTemplateVOInitBValue(String childid, List<ItemInitValueVO> binitvaluelist,
            TemplateVO templateVO, List<ResFomulaVO> list) {

        // Every body group whose child doc id equals childid receives the values; if none matches,
        // nothing is added.
        if (childid != null && binitvaluelist != null && templateVO != null) {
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
    }

    /**
     * 
     * @param childid
     * @param binitvaluelist
     * @param templateVO
     * @param list
     * @Title: setTemplateVOMInitBValue
     * @Description: 多行公有信息赋值
     * @return void
     */
    private void setTemplateVOMInitBValue(String childid, List<ItemInitValueVO> binitvaluelist,
            TemplateVO templateVO, List<ResFomulaVO> list) {

        if (childid != null && binitvaluelist != null && templateVO != null) {
            List<ElementGroupVO4Body> bList = templateVO.getBodyList();
            List<ElementGroupVO4Body> lList = templateVO.getLinesBodyList();
            if (bList != null) {
                // Only the first body group is compared, so an entry is ignored unless its child
                // doc id matches that group; the body list must be non-empty.
                ElementGroupVO4Body obody = bList.get(0);
                if (obody != null && obody.getChilddocid() != null
                        && obody.getChilddocid().equals(childid)) {
                    List<ElementDataVO> eles = obody.getElements();
                    // Values go onto copies, which keeps the first body group's own defaults
                    // unchanged for the next line.
                    List<ElementDataVO> listele = setMElementInitValue(eles, binitvaluelist, list);
                    ElementGroupVO4Body obodyTemp = new ElementGroupVO4Body();
                    if (listele != null) {
                        obodyTemp.setChilddocid(childid);
                        obodyTemp.setElements(listele);
                        obodyTemp.setElementsSummary(obody.getElementsSummary());
                        // The new group shares the first body group's summary, so N matching
                        // entries yield N line groups in response order.
                        lList.add(obodyTemp);
                    }
                }
            }
        }
    }

    /**
     * 
     * @param elementList
     * @param items
     * @param list
     * @return
     * @Title: setMElementInitValue
     * @Description: 构造子元素的集合
     * @return List<ElementDataVO>
     */
    private List<ElementDataVO> setMElementInitValue(List<ElementDataVO> elementList,
            List<ItemInitValueVO> items, List<ResFomulaVO> list) {

        // Returns null when either list is null, in which case the caller adds no line group.
        List<ElementDataVO> list1 = null;
        if (items != null && elementList != null) {
            list1 = new ArrayList<ElementDataVO>();
            // Builds fresh element objects so values set per line leave the template's elements
            // alone; formulas and related filters, which setValue does not copy, are reattached by
            // setElementInitValue as it walks the copies.
            for (ElementDataVO ele : elementList) {
                ElementDataVO elem = new ElementDataVO();
                setValue(elem, ele);
                elem.setDefaultReferPK(ele.getDefaultReferPK());
                // Defaults start from the template's, so a field absent from the line keeps the
                // template default.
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
     * 
     * @param elem
     * @param ele
     * @Title: setValue
     * @Description: 将共有属性复制到表体中去
     * @return void
     */
    private void setValue(ElementDataVO elem, ElementDataVO ele) {
        // Copies display and edit properties field by field; defaults, formula and related filter
        // are handled by the callers.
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
     * 
     * @param elementList
     * @param item
     * @param list
     * @Title: setElementInitValue
     * @Description: 具体初始化表体各个元素的值
     * @return void
     */
    private void setElementInitValue(List<ElementDataVO> elementList, ItemInitValueVO item,
            List<ResFomulaVO> list) {
        String initItemKey = item.getItemkey();
        String initValue = item.getRealvalue();
        String showInitValue = item.getShowValue();
        if (elementList != null) {
            boolean templateishave = false;
            // Every element is visited, not only the matching one, because formulas and related
            // filters are attached to each element along the way.
            for (ElementDataVO ele : elementList) {
                String tempItemkey = ele.getItemKey();
                if (list != null) {
                    // Formula item keys must be non-null, since equals is called on them.
                    for (ResFomulaVO rf : list) {
                        if (rf.getItemkey().equals(tempItemkey)) {
                            ele.setResFomula(rf);
                            break;
                        }
                    }
                }
                // For example, with key "k", real value "v" and show value "s": a refertype or
                // combo element gets PK "v" and display "s", and any other type gets default "v".
                // An element with a null type counts as matched but is left unchanged.
                if (tempItemkey != null && tempItemkey.equals(initItemKey)) {
                    templateishave = true;
                    if (ele.getItemType() != null) {
                        if (ele.getItemType().equals("refertype")) {
                            ele.setDefaultReferPK(initValue);
                            ele.setDefaultValue(showInitValue);
                        }
                        else if (ele.getItemType().equals("combo")) {
                            ele.setDefaultReferPK(initValue);
                            ele.setDefaultValue(showInitValue);
                        } else {
                            ele.setDefaultValue(initValue);
                        }
                    }
                }
                // Reads the formInit field, so filters come from the most recent init response;
                // the first filter with an equal item key wins.
                if (formInit != null) {
                    ArrayList<RelateFilterVO> rlist = formInit.getRelatedfilterlist();
                    if (rlist != null) {
                        for (RelateFilterVO rfl : rlist) {
                            if (rfl.getItemKey().equals(tempItemkey)) {
                                ele.setrFilter(rfl);
                                break;
                            }
                        }
                    }
                }
            }

            // When no element has the key, a hidden, editable element of type "initnulltype"
            // holding the real value is appended, so the value still travels with the form;
            // elementList must accept additions, and the show value is dropped.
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
     * 
     * @param tamplateAction
     * @param initAction
     * @param objecttype
     * @param id
     * @param rl_funinfo
     * @Title: getTemplateAndInit_rl
     * @Description: 加载关联对象
     * @return void
     */
    public void getTemplateAndInit_rl(String tamplateAction, String initAction, String objecttype,
            String id, FunInfoVO rl_funinfo) {
        // The cache key and template come from the related object's funinfo, while the init action
        // also carries the main funInfo; unlike getTemplateAndInit, funInfo's id is not changed
        // here.
        WARequestVO requestVO = new WARequestVO(this);
        CacheKeyMoule cacheKey = cacheManager.getCacheKey(rl_funinfo);
        WAReqActionVO actionvoTem = assmbleTemplateVO(rl_funinfo, cacheKey, tamplateAction,
                objecttype);
        requestVO.addWAActionVO(compomentId, actionvoTem);

        // This calls the two-object overload, not the single-object init builder.
        WAReqActionVO actionvoInt = assmbleInitVO(funInfo, rl_funinfo, initAction, id, cacheKey,
                objecttype);
        requestVO.addWAActionVO(compomentId, actionvoInt);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
                requestVO);
    }

    /**
     * 
     * @param funInfo
     * @param rl_funInfo
     * @param actionType
     * @param id
     * @param cacheKey
     * @param strCreatetype
     * @return
     * @Title: assmbleInitVO
     * @Description: 组装初始化请求报文
     * @return WAReqActionVO
     */
    private WAReqActionVO assmbleInitVO(FunInfoVO funInfo, FunInfoVO rl_funInfo, String actionType,
            String id, CacheKeyMoule cacheKey, String strCreatetype) {
        // Differs from the single-object version: the id goes as "mainid", the create type as
        // "type", and two groups are sent, "mainfuninfo" and "relatedfuninfo", each including id
        // and type.
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
        actionVO.addPar("mainid", id);
        actionVO.addPar("templatepk", cacheKey.getPkvalue());
        actionVO.addPar("ts", cacheKey.getTsvalue());
        actionVO.addPar("type", strCreatetype);
        WAParValueVO funInfoPar = new WAParValueVO();// 父对象信息
        funInfoPar.addField("bnstype", funInfo.getBnstype());
        funInfoPar.addField("funcode", funInfo.getFuncode());
        funInfoPar.addField("orgid", funInfo.getOrgid());
        funInfoPar.addField("subbnstype", funInfo.getSubbnstype());
        funInfoPar.addField("winid", funInfo.getWinid());
        funInfoPar.addField("id", funInfo.getId());
        funInfoPar.addField("type", funInfo.getType());
        WAParValueList parList = new WAParValueList();
        parList.addItem(funInfoPar);
        WAParameterExt parameter = WAParameterExt.newWAParameterGroup("mainfuninfo", parList);
        actionVO.addPar(parameter);

        WAParValueVO funInfoPar_rl = new WAParValueVO();// 关联对象信息

        funInfoPar_rl.addField("bnstype", rl_funInfo.getBnstype());
        funInfoPar_rl.addField("funcode", rl_funInfo.getFuncode());
        funInfoPar_rl.addField("orgid", rl_funInfo.getOrgid());
        funInfoPar_rl.addField("subbnstype", rl_funInfo.getSubbnstype());
        funInfoPar_rl.addField("winid", rl_funInfo.getWinid());
        funInfoPar_rl.addField("id", rl_funInfo.getId());
        funInfoPar_rl.addField("type", rl_funInfo.getType());

        WAParValueList parList_rl = new WAParValueList();
        parList_rl.addItem(funInfoPar_rl);
        WAParameterExt parameter_rl = WAParameterExt.newWAParameterGroup("relatedfuninfo", parList_rl);
        actionVO.addPar(parameter_rl);
        return actionVO;
    }
}
