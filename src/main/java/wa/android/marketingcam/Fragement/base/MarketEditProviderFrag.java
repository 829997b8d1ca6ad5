/*
 * Builds one batched server request that fetches a form template and its initial field values for
 * a marketing campaign screen, then merges the two results and reports back through a Handler.
 * request0 turns each template action of a component into a request action, using cache keys from
 * a per-request cache manager, and sends the batch. onRequested reads the responses in order,
 * takes the template from the response or from the cache, and builds the init data. It then writes
 * the init values into the template's header, body and multi-line body groups. The shared times
 * counter allows a single retry when no usable template is found, and only one outcome message is
 * sent per response.
 */
package wa.android.marketingcam.Fragement.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

public class MarketEditProviderFrag extends WAVORequesterFrag {

    /**
     * Activity from the latest request0 call, used again in onRequested as the context for
     * preference writes.
     */
    private Activity activity;

    /**
     * 表头初始值
     */
    private List<ItemInitValueVO> hinitvaluelist;

    /**
     * Init data from the latest response; reset to null at the start of each onRequested, so
     * values from an earlier response are never merged into a new template.
     */
    private FormInitDataVO formInit;

    //部分action返回异常的标识
    public final int PART_ACTION_FAILED = 4;
    //其中标识位为异常的标识
    public final int FLAG_PART_ACTION_FAILED = 5;

    /**
     * Public flag with a default of false; no code in this class reads or changes it.
     */
    public boolean ismutilline = false;

    /**
     * Created again on every request0 call and read by onRequested, so request0 must run before
     * any response is handled.
     */
    private TemplateMarketCacheManagerFrag cacheManager = null;

    //定义加载数据次数时，以便于只加载一次数据，防止返回的实体一直为空，导致一直去加载数据引起死循环
    private int times = 1;

    /**
     * The listener passed to each request defaults to this instance, so onRequested receives the
     * responses when no other listener is given.
     */
    public MarketEditProviderFrag(BaseFragement context, Handler handler) {
        super(context, handler, 100);
    }

    /**
     * 组装模板Vo中的请求数据
     *
     * @param funInfo
     * @param cacheKey
     * @param actionType
     * @param id
     * @param objecttype
     * @param pkNull
     * @return
     */
    private WAReqActionVO assmbleTemplateVO(FunInfoVO funInfo, CacheKeyMoule cacheKey, String actionType, String id, String objecttype, boolean pkNull) {
        // While times is 2, the request goes out with empty templatepk and ts and the cached
        // parameters are cleared. Otherwise the cached key and timestamp are sent so the server
        // can compare them with its own version.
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
        // Function info travels as a one-item list grouped under funinfo; this variant also
        // carries the object id and the template type.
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
        WAParameterExt parameter = WAParameterExt
                .newWAParameterGroup("funinfo", parList);
        actionVO.addPar(parameter);
        return actionVO;
    }

    /**
     * 组装获取初始值vo的请求数据
     *
     * @param funInfo
     * @param actionType
     * @param id
     * @param cacheKey
     * @param pkNull
     * @return
     */
    private WAReqActionVO assmbleInitVO(FunInfoVO funInfo, String actionType, String id, CacheKeyMoule cacheKey, boolean pkNull) {
        // Same layout as the template request minus timezone and objecttype, and its funinfo group
        // has no id or type field. Cache keys are always sent here, whatever the value of times.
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
        WAParameterExt parameter = WAParameterExt
                .newWAParameterGroup("funinfo", parList);
        actionVO.addPar(parameter);
        return actionVO;
    }

    /**
     * Used for getMarketingCamInitData. It sends the current header field values so the server can
     * work out initial values from what the user has already entered.
     */
    private WAReqActionVO assmbleInit2VO(FunInfoVO funInfo, String actionType, String id, String objecttype, CacheKeyMoule cacheKey, boolean pkNull, List<AbsFieldValue> headList, boolean isEdit) {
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
        WAParameterExt parameter = WAParameterExt
                .newWAParameterGroup("funinfo", parList);
        actionVO.addPar(parameter);


        WAParValueList parList1 = new WAParValueList();

        // Each header field becomes an itemkey/realvalue pair. For example, two fields name=A and
        // org=B give two entries inside hsaveitemlist under the paramlist group.
        for (int i = 0; i < headList.size(); i++) {
            String key = headList.get(i).key;
            String value = headList.get(i).getValue();
            WAParValueVO waParVa = new WAParValueVO();
            waParVa.addField("itemkey", key);
            waParVa.addField("realvalue", value);
            parList1.addItem(waParVa);
        }

        WAParValueVO pVO = new WAParValueVO();
        pVO.addField("hsaveitemlist", parList1);

        WAParameterExt parameter2 = WAParameterExt
                .newWAParameterGroup("paramlist", pVO);
        actionVO.addPar(parameter2);
        return actionVO;
    }

    /**
     * Used for getMarketingCamSumInitData; the action id is sent as summaryid next to the parent
     * mainid, and no header values are included.
     */
    private WAReqActionVO assmbleInit2VO(FunInfoVO funInfo, String actionType, String id, String objecttype, CacheKeyMoule cacheKey, boolean pkNull, String mainid) {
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
        WAParameterExt parameter = WAParameterExt
                .newWAParameterGroup("funinfo", parList);
        actionVO.addPar(parameter);
        return actionVO;
    }


    /**
     * Shorthand for a request with pkNull false, an empty mainid and no header list.
     */
    public void request0(Activity activity, TemplateComponentVO vo, WAVORequester listener, boolean isEdit) {
        request0(activity, vo, listener, false, "", null, isEdit);
    }

    public void request0(Activity activity, TemplateComponentVO vo, WAVORequester listener, boolean pkNull, String mainid, List<AbsFieldValue> headList, boolean isEdit) {
        this.activity = activity;

        // A fresh cache manager per request, bound to the activity, supplies both the cache keys
        // sent now and the cached template read when the response comes back.
        cacheManager = new TemplateMarketCacheManagerFrag(activity);
        WARequestVO requestVO;
        if (listener == null) {
            requestVO = new WARequestVO(this);
        } else {
            requestVO = new WARequestVO(listener);
        }
        // Each action is added to the batch under the same component code, so onRequested finds
        // them all in a single action list, in this order.
        for (TemplateActionVO action : vo.getActionList()) {
            FunInfoVO funInfo = action.getFunInfo();
            CacheKeyMoule cacheKey = cacheManager.getCacheKey(funInfo, action.getObjecttype());
            // The Template check comes first, so a type whose name contains both words is sent as
            // a template request. An Init type that matches neither exact name is skipped, as is
            // any type containing neither word.
            if (action.getActionType().contains("Template")) {
                WAReqActionVO actionvo = assmbleTemplateVO(funInfo, cacheKey, action.getActionType(), action.getId(), action.getObjecttype(), pkNull);
                requestVO.addWAActionVO("WA00049", actionvo);
            } else if (action.getActionType().contains("Init")) {
                if ("getMarketingCamInitData".equals(action.getActionType())) {
                    WAReqActionVO actionvo = assmbleInit2VO(funInfo, action.getActionType(), action.getId(), action.getObjecttype(), cacheKey, pkNull, headList, isEdit);
                    requestVO.addWAActionVO("WA00049", actionvo);
                } else if ("getMarketingCamSumInitData".equals(action.getActionType())) {
                    WAReqActionVO actionvo = assmbleInit2VO(funInfo, action.getActionType(), action.getId(), action.getObjecttype(), cacheKey, pkNull, mainid);
                    requestVO.addWAActionVO("WA00049", actionvo);
                }

            }
        }
        // The full batch goes in one call to the configured server address plus the servlet path;
        // responses arrive later through onRequested on the chosen listener.
        request(CommonServers.getServerAddress(activity) + CommonServers.SERVER_SERVLET_WA, requestVO);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        // Exceptions are collected in two groups: failed flags or missing responses, and
        // exceptions thrown while parsing. Only one result message goes out at the end.
        Map dataMap = new HashMap();
        TemplateVO templateVO = null;
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        formInit = null;
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            String errorDesc;//返回失败信息描述
            //没有返回，或flag不为0或者3的时候，请求失败且有异常抛出；
            if (resVO == null || (resVO.flag != 0 && resVO.flag != 3)) {
                if (resVO != null) {
                    errorDesc = resVO.desc;
                } else {
                    errorDesc = actionType + context.getString(R.string.noDataReturn);
                }
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                continue;
            }
            try {
                WAResStructVO structVO = resVO.responseList.get(0);
                if (actionType.contains("Template")) {
                    // The objecttype used as the cache key is read from the first action of the
                    // component, not from the current one.
                    WAReqActionVO waReqActionVO = vo.getReqComponentVO("WA00049").actionList.get(0);
                    List<WAParameter> params = waReqActionVO.params;
                    String objecttypeValue = "";
                    try {
                        for (int i = 0; i < params.size(); i++) {
                            if ("objecttype".equals(params.get(i).key)) {
                                // The parameter is turned into JSON and its value entry is read;
                                // if this fails the key stays empty and the template is cached or
                                // looked up under an empty object type.
                                objecttypeValue = String.valueOf(params.get(i).toJSONObject().get("value"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Flag 3 means the response carries a template in its first return value, and
                    // a valid one replaces the cached copy for this object type.
                    if (resVO.flag == 3) {
                        Map<String, Map> data = (Map) structVO.returnValue.get(0);
                        templateVO = TemplateVO.loadVO(data);

                        if (templateVO == null || !templateVO.isVaild()) {

                            // The first time no valid template is found, times goes to 2, message
                            // 9 is sent with the server description, and the method returns at
                            // once. No result or error message is sent for this response, and
                            // later actions in it are not parsed.
                            if (times != 2) {
                                times = 2;
                                Message msg = makeMessage(9, resVO.desc);
                                handler.sendMessage(msg);
                                return;
                            }
                        } else {
                            cacheManager.saveTemplateVO(templateVO, objecttypeValue);
                        }

                    } else if (resVO.flag == 0) {
                        // Flag 0 means the cached template is used; the cache key sent with the
                        // request is expected to still be current.
                        templateVO = cacheManager.getTemplateVO(objecttypeValue);
                        // A cache miss starts the same single retry. When times is already 2, the
                        // loop carries on with a null template, so the merge below is skipped and
                        // message 3 carries null.
                        if (templateVO == null && times != 2) {
                            times = 2;
                            Message msg = makeMessage(9, resVO.desc);
                            handler.sendMessage(msg);
                            return;
                        }
                    }

                } else if (actionType.contains("Init")) {
                    // The forminitdata map becomes the init data, and the stored header init list
                    // is added to it so caller-supplied header values are merged as well.
                    if ("getMarketingCamInitData".equals(actionType)) {
                        Map<String, Map> data = (Map) structVO.returnValue.get(0);
                        formInit = new FormInitDataVO();
                        formInit.setAttributes(data.get("forminitdata"));
                        if (hinitvaluelist != null) {
                            formInit.addItemList(hinitvaluelist);
                        }
                        ArrayList<ParamItem> paramItems = formInit.getParamItems();
                        if(paramItems != null && paramItems.size() > 0){
                            for(ParamItem paramItem:paramItems){
                                // The value of the referencetree parameter is saved under
                                // TreeReferIds. If several items have this id, the last one
                                // written remains.
                                if("referencetree".equals(paramItem.getId())){
                                    PreferencesUtil.writePreference(activity,"TreeReferIds",paramItem.getValue());
                                }
                            }
                        }
                    } else if ("getMarketingCamSumInitData".equals(actionType)) {
                        // Handled exactly like the plain init action; only the request sent for it
                        // differs.
                        Map<String, Map> data = (Map) structVO.returnValue.get(0);
                        formInit = new FormInitDataVO();
                        formInit.setAttributes(data.get("forminitdata"));
                        if (hinitvaluelist != null) {
                            formInit.addItemList(hinitvaluelist);
                        }
                        ArrayList<ParamItem> paramItems = formInit.getParamItems();
                        if(paramItems != null && paramItems.size() > 0){
                            for(ParamItem paramItem:paramItems){
                                if("referencetree".equals(paramItem.getId())){
                                    PreferencesUtil.writePreference(activity,"TreeReferIds",paramItem.getValue());
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // A parsing failure records only the action type. The loop goes on, so a template
                // that parsed before the failure still counts.
                partExceptionvo.getMessageList().add(actionType + " ");
                e.printStackTrace();
            }
        }
        // Init values are merged only when both a template and init data came back in this
        // response. Otherwise the template, if any, is passed on without defaults.
        if (formInit != null && templateVO != null) {
            List<ItemInitValueVO> hItemList = formInit.getHinitvaluelist();
            if (hItemList != null) {
                for (ItemInitValueVO item : hItemList) {
                    String initItemKey = item.getItemkey();
                    setTemplateVOInitValue(initItemKey, templateVO, item);
                }
            }

            // Extended body entries add new line groups to the template's line list instead of
            // changing the existing body groups.
            List<BminfoInitValueVO> bmItemList = formInit.getBminfoinitvaluelist();
            if (bmItemList != null) {
                for (BminfoInitValueVO body : bmItemList) {
                    String childid = body.getChilddocid();
                    setTemplateVOMInitBValue(childid, body.getBinitvaluelist(), templateVO);
                }
            }

            List<BinfoInitValueVO> bItemList = formInit.getBinfoinitvaluelist();
            if (bItemList != null) {
                for (BinfoInitValueVO body : bItemList) {
                    String childid = body.getChilddocid();
                    setTemplateVOInitBValue(childid, body.getBinitvaluelist(), templateVO);
                }

            }
            // Formula structure, filter lists and parameter items from the init data are attached
            // to the template so the form can use them.
            templateVO.setFomulastruct(formInit.getFomulastruct());
            templateVO.setRelatedfilterlist(formInit.getRelatedfilterlist());
            templateVO.setEnumfilterlist(formInit.getEnumfilterlist());
            templateVO.setEffectedfilterlist(formInit.getEffectedfilterlist());
            templateVO.setParamitemlist(formInit.getParamItems());
        }
        // Success is message 3 with the template, which may be null. A failed flag outranks a
        // parsing exception, so when both happen only the flag failures are reported, under
        // FLAG_PART_ACTION_FAILED.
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
     * Applies init values to each body group whose child document id equals childid; groups
     * without an id never match. If any argument is null, nothing changes.
     */
    private void setTemplateVOInitBValue(String childid, List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO) {

        if (childid != null && binitvaluelist != null && templateVO != null) {
            List<ElementGroupVO4Body> bList = templateVO.getBodyList();
            if (bList != null) {
                for (ElementGroupVO4Body body : bList) {
                    if (body.getChilddocid() != null) {
                        if (body.getChilddocid().equals(childid)) {
                            List<ElementDataVO> eles = body.getElements();

                            // Each init item is matched against the matching group's elements, and
                            // a hidden element is added to that group for any key it lacks.
                            for (ItemInitValueVO item : binitvaluelist) {
                                String initItemKey = item.getItemkey();
                                setElementInitValue(eles, initItemKey, item);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 将扩展表体的子表id 以及子表字段初始值的值
     *
     * @param childid
     * @param binitvaluelist
     * @param templateVO
     */
    public void setTemplateVOMInitBValue(String childid, List<ItemInitValueVO> binitvaluelist, TemplateVO templateVO) {
        // Only the first body group is compared with childid. When it matches, a copy of its
        // elements carrying the init values is added to the line list, so each call adds one line.
        // For example, three extended entries with the same childid add three lines.
        if (childid != null && binitvaluelist != null && templateVO != null) {
            List<ElementGroupVO4Body> bList = templateVO.getBodyList();
            List<ElementGroupVO4Body> bmList = templateVO.getLinesBodyList();
            if (bList != null) {
                ElementGroupVO4Body obody = bList.get(0);
                if (obody != null) {
                    if (obody.getChilddocid() != null) {
                        if (obody.getChilddocid().equals(childid)) {
                            List<ElementDataVO> eles = obody.getElements();
                            // Working on a copy leaves the template's own body elements unchanged,
                            // so every new line starts from the same template defaults.
                            List<ElementDataVO> listele = setMElementInitValue(eles, binitvaluelist);
                            ElementGroupVO4Body obodyTemp = new ElementGroupVO4Body();
                            if (listele != null) {
                                obodyTemp.setChilddocid(childid);
                                obodyTemp.setElements(listele);
                                bmList.add(obodyTemp);
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * The item is applied to every header group, so a key missing from two header groups gets a
     * hidden element added to each of them.
     */
    public void setTemplateVOInitValue(String initItemKey, TemplateVO templateVO, ItemInitValueVO item) {
        if (initItemKey != null && item != null) {
            List<ElementGroupVO4Header> headerList = templateVO.getHeaderList();
            if (headerList != null) {
                for (ElementGroupVO4Header header : headerList) {
                    List<ElementDataVO> elementList = header.getElements();
                    setElementInitValue(elementList, initItemKey, item);
                }
            }
        }
    }

    /**
     * 设置元素初始值，模板中没有的字段补一个隐藏元素
     *
     * @param elementList
     * @param initItemKey
     * @param item
     */
    private void setElementInitValue(List<ElementDataVO> elementList, String initItemKey, ItemInitValueVO item) {
        // Reference and combo elements keep the real value as the selected key and the show value
        // as the displayed text; every other type takes the real value as its default. For
        // example, an item with realvalue P1 and showvalue Beijing sets a reference element to key
        // P1 and text Beijing.
        String initValue = item.getRealvalue();
        String showInitValue = item.getShowValue();
        if (elementList != null) {
            boolean templateishave = false;
            for (ElementDataVO ele : elementList) {
                String tempItemkey = ele.getItemKey();
                if (tempItemkey != null) {
                    // Every element with the matching key is updated, not only the first; an
                    // element whose type is null is counted as a match but keeps its values.
                    if (tempItemkey.equals(initItemKey)) {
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
            }
            // A key missing from the template is kept as a hidden, optional element of type
            // initnulltype that holds the real value, so the value can still be sent back with the
            // form. The show value is dropped.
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
     * 复制模板vo的表体元素，并在副本上设置初始值
     *
     * @param elementList 模板的表体元素
     * @param items       初始值列表
     * @return
     */

    private List<ElementDataVO> setMElementInitValue(List<ElementDataVO> elementList, List<ItemInitValueVO> items) {
        // Returns null when either list is null, and the caller then adds no line.
        List<ElementDataVO> list = null;
        if (items != null && elementList != null) {
            list = new ArrayList<>();
            // setValue copies the descriptive properties but not the defaults, so the default key
            // and value are copied here to keep the template's own defaults.
            for (ElementDataVO ele : elementList) {
                ElementDataVO elem = new ElementDataVO();
                setValue(elem, ele);
                elem.setDefaultReferPK(ele.getDefaultReferPK());
                elem.setDefaultValue(ele.getDefaultValue());
                list.add(elem);
            }
            // The matching rules are the same as in setElementInitValue. They run on the copies,
            // and keys with no element add hidden initnulltype elements only to this line.
            for (ItemInitValueVO item : items) {
                String initValue = item.getRealvalue();
                String showInitValue = item.getShowValue();
                String initItemKey = item.getItemkey();
                boolean templateishave = false;
                for (ElementDataVO ele : list) {
                    String tempItemkey = ele.getItemKey();
                    if (tempItemkey != null) {
                        if (tempItemkey.equals(initItemKey)) {
                            templateishave = true;
                            if (ele.getItemType() != null) {
                                if (ele.getItemType().equals("refertype") || ele.getItemType().equals("combo")) {
                                    ele.setDefaultReferPK(initValue);
                                    ele.setDefaultValue(showInitValue);
                                } else {
                                    ele.setDefaultValue(initValue);
                                }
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
        }
        return list;
    }


    /**
     * Copies display, validation and reference settings from ele to elem, and skips the default
     * key and value, which the caller sets.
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

    /**
     * @return the times
     */
    public int getTimes() {
        // 1 until a retry has been started and 2 afterwards; this class never puts it back to 1.
        return times;
    }

    /**
     * @param times the times to set
     */
    public void setTimes(int times) {
        // Setting 1 again allows another retry and makes assmbleTemplateVO send the cached key and
        // timestamp again.
        this.times = times;
    }


    /**
     * @return the hinitvaluelist
     */
    public List<ItemInitValueVO> getHinitvaluelist() {
        // Returns the caller-supplied header init values that onRequested adds to each new init
        // data object.
        return hinitvaluelist;
    }


    /**
     * @param hinitvaluelist the hinitvaluelist to set
     */
    public void setHinitvaluelist(List<ItemInitValueVO> hinitvaluelist) {
        // Must be set before the response arrives to take effect; null means no extra header
        // values are added.
        this.hinitvaluelist = hinitvaluelist;
    }


}
