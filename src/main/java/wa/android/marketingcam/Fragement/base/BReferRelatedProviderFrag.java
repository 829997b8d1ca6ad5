/*
 * Builds requests that ask the server for the values of items related to a reference field, and
 * reports the parsed reply to a Handler. Three request methods set the action type and component
 * id fields, build a WA parameter group from the reference items, and send it to the server
 * address with this object as the callback. onRequested reads the reply under the same component
 * id, parses a BatchRelatedValue or MultiBatchRelateValue into a map, and posts it with OK or one
 * of the failure codes. onRequestFailed posts -10 with the error code. The fields written at
 * request time are read back when the reply arrives, so a second request made before the first
 * reply changes how that reply is read.
 */
package wa.android.marketingcam.Fragement.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.BatchRelatedValue;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MultiBatchRelateValue;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.yonyoucrm.R;

public class BReferRelatedProviderFrag extends WAVORequesterFrag {
    public static final int MSG_CHANNEL_FAILED = -1;
    public final int OK = 0;
    /**
     * Row map from the last multi-row request, kept so that a failed multi-row reply can fall back
     * to a single-row request for row "0".
     */
    public Map<String, List<ReferToItemVO>> multiMap;
    public final int PART_ACTION_FAILED = 11;
    public final int FLAG_PART_ACTION_FAILED = 8;
    private boolean isOrder;
    private Activity activity;
    /**
     * Set by each request method and read in onRequested to find the reply component and to match
     * the single-row action.
     */
    private String actionType;
    private String compomentId;

    public BReferRelatedProviderFrag(BaseFragement content, Activity activity, Handler handler) {
        super(content, handler, 100);
        this.activity = activity;
    }

    public BReferRelatedProviderFrag(BaseFragement content, Activity activity, Handler handler,
            int failedMsg) {
        super(content, handler, failedMsg);
        this.activity = activity;
    }

    /**
     * @param content
     * @param handler
     * @param isOrder 除非用于订单模块获取参照相关内容的项值时为true，其他情况下不需要传该值
     */
    public BReferRelatedProviderFrag(BaseFragement content, Activity activity, Handler handler,
            boolean isOrder) {
        super(content, handler, 100);
        this.isOrder = isOrder;
        this.activity = activity;
    }

    /**
     * 列表批量获取参照相关项的项值
     * 
     * @param {String}itemkey:需要设置关联内容的项KEY
     * @param {String}referto: 参照
     * @param {String}pkvalue:关联内容来源参照值的主键
     */
    public void getBatchReferRelatedValues(String itemkey, String referto, String pkvalue,
            List<String> relatedpathlist) {

        // Order lookups use their own action name and component id; all other callers use the
        // general ones.
        if (isOrder) {
            actionType = "getOrderBatchReferRelatedValues";
            compomentId = "WA00043";
        } else {
            actionType = "getBatchReferRelatedValues";
            compomentId = "WA00049";
        }
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
        WAParValueList relatedpathlistP = new WAParValueList();
        if (relatedpathlist != null) {
            for (String id : relatedpathlist) {
                relatedpathlistP.addString(id);
            }
        }
        WAParValueVO referToItemVO = new WAParValueVO();
        WAParValueVO referToItemDetail = new WAParValueVO();
        WAParValueList referToItemDetailList = new WAParValueList();
        referToItemVO.addField("itemkey", itemkey);
        referToItemVO.addField("referto", referto);
        referToItemVO.addField("pkvalue", pkvalue);
        // Path ids are copied one by one; a null list is sent as an empty list.
        referToItemVO.addField("relatedpathlist", relatedpathlistP);
        referToItemDetail.addField("refertoitemlist", referToItemVO);
        referToItemDetailList.addItem(referToItemDetail);
        WAParameterExt parameter = new WAParameterExt();
        // The group wraps the single item VO directly rather than a list, so one reference item
        // goes out under refertoitemlist.
        parameter = WAParameterExt.newWAParameterGroup("refertoitemlist", referToItemVO);
        actionVO.addPar(parameter);
        request(CommonServers.getServerAddress(activity) + CommonServers.SERVER_SERVLET_WA,
                compomentId, actionVO, this);
    }

    public void getMultiBatchReferRelatedValues(Map<String, List<ReferToItemVO>> map) {

        actionType = "getMultiRowsReferRelatedValues";
        compomentId = "WA00049";
        multiMap = map;
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
        WAParValueList multiItemList = new WAParValueList();
        // Rows are looked up by the string keys "0" up to size minus one, so the map must hold
        // exactly those keys, each with a non-null list. For a two-entry map keyed "0" and "1",
        // the request carries two rows with sectionNumber "0" and "1".
        for (int i = 0; i < map.size(); i++) {
            List<ReferToItemVO> referToItemList = map.get(String.valueOf(i));
            WAParValueVO rowValue = new WAParValueVO();
            WAParValueList referToItemDetailList = new WAParValueList();
            for (ReferToItemVO refer : referToItemList) {
                WAParValueList relatedpathlistP = new WAParValueList();
                // A null refer is left out of the request.
                if (refer != null) {
                    for (String id : refer.getRelatedpathlist()) {
                        relatedpathlistP.addString(id);
                    }
                }
                if (refer == null) {
                    continue;
                }
                WAParValueVO referToItemVO = new WAParValueVO();
                referToItemVO.addField("itemkey", refer.getItemkey());
                referToItemVO.addField("referto", refer.getReferto());
                referToItemVO.addField("pkvalue", refer.getPkvalue());
                referToItemVO.addField("relatedpathlist", relatedpathlistP);
                referToItemDetailList.addItem(referToItemVO);
            }
            rowValue.addField("sectionNumber", String.valueOf(i));
            rowValue.addField("refertoItemlist", referToItemDetailList);
            multiItemList.addItem(rowValue);
        }
        WAParameterExt parameter = new WAParameterExt();
        parameter = WAParameterExt.newWAParameterGroup("refertoRowlist", multiItemList);
        actionVO.addPar(parameter);
        request(CommonServers.getServerAddress(activity) + CommonServers.SERVER_SERVLET_WA,
                compomentId, actionVO, this);
    }

    /**
     * 按参照项列表批量获取参照相关项的项值
     */
    public void getBatchReferRelatedValues(List<ReferToItemVO> referToItemList) {

        if (isOrder) {
            actionType = "getOrderBatchReferRelatedValues";
            compomentId = "WA00043";
        } else {
            actionType = "getBatchReferRelatedValues";
            compomentId = "WA00049";
        }
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
        WAParValueList referToItemDetailList = new WAParValueList();
        // Uses the same encoding for each item as a row of the multi-row request, but all items go
        // into one flat list. Each non-null item must have a non-null related path list.
        for (ReferToItemVO refer : referToItemList) {
            WAParValueList relatedpathlistP = new WAParValueList();
            if (refer != null) {
                for (String id : refer.getRelatedpathlist()) {
                    relatedpathlistP.addString(id);
                }
            }
            if (refer == null) {
                continue;
            }
            WAParValueVO referToItemVO = new WAParValueVO();
            referToItemVO.addField("itemkey", refer.getItemkey());
            referToItemVO.addField("referto", refer.getReferto());
            referToItemVO.addField("pkvalue", refer.getPkvalue());
            referToItemVO.addField("relatedpathlist", relatedpathlistP);
            referToItemDetailList.addItem(referToItemVO);
        }
        WAParameterExt parameter = new WAParameterExt();
        parameter = WAParameterExt.newWAParameterGroup("refertoitemlist", referToItemDetailList);
        actionVO.addPar(parameter);
        request(CommonServers.getServerAddress(activity) + CommonServers.SERVER_SERVLET_WA,
                compomentId, actionVO, this);
    }

    @Override
    public void onRequested(WARequestVO vo) {

        // Reply actions are found under the component id of the latest request.
        List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList;
        Map dataMap = new HashMap();
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        BatchRelatedValue rra = null;
        MultiBatchRelateValue mrra = null;
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // A flag of 0 marks a successful action; its data is the first entry of the return
            // value of the first response structure.
            if (resVO.flag == 0) {
                Map data;

                try {
                    WAResStructVO structVO = resVO.responseList.get(0);

                    // 判断是针对多行，其中单行都有的获取数据的分支
                    if (actionType.equals("getMultiRowsReferRelatedValues")) {
                        data = (Map) structVO.returnValue.get(0);
                        mrra = new MultiBatchRelateValue();
                        // isMultiBodyRow records which of the two value kinds the map carries.
                        dataMap.put("isMultiBodyRow", true);
                        data = (Map) data.get("batchrelatedrow");
                        mrra.setAttribute(data);
                    } else {
                        // 单行数据获取相关项值的分支
                        if (actionType.equals(this.actionType)) {
                            data = (Map) structVO.returnValue.get(0);
                            rra = new BatchRelatedValue();
                            dataMap.put("isMultiBodyRow", false);
                            data = (Map) data.get("batchrelatedvalue");
                            rra.setAttributes(data);
                        }

                    }

                } catch (Exception e) {
                    // A parse failure is recorded by action name, and the loop moves on to the
                    // next action.
                    partExceptionvo.getMessageList().add(actionType + " ");// 当有多个action失败时集体记录action内容
                    e.printStackTrace();
                }
            } else {
                // When the multi-row action fails with flag -1, the request is retried as a
                // single-row batch with row "0"'s items, and this reply posts no message. The
                // retry's reply comes back through this method with the single-row action type.
                if (resVO.flag == -1 && actionType.equals("getMultiRowsReferRelatedValues")) {
                    getBatchReferRelatedValues(multiMap.get("0"));
                    return;
                }
                String errorDesc = (resVO != null ? resVO.desc : (actionType + context
                        .getString(R.string.noDataReturn)));
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }
        }
        if (rra != null)
            dataMap.put("batchrelatedvalue", rra);
        if (mrra != null)
            dataMap.put("multibatchrelatedvalue", mrra);
        // Success needs exactly two entries: the isMultiBodyRow flag plus one parsed value. A
        // single-row success gives {isMultiBodyRow=false, batchrelatedvalue=rra}, which has size 2
        // and posts OK.
        if (dataMap.size() == 2) {
            handler.sendMessage(makeMessage(OK, dataMap));
        } else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
            dataMap.put("flagexception", flagpartExceptionvo);
            handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
        } else {
            if (partExceptionvo.getMessageList().size() != 0) {
                dataMap.put("exception", partExceptionvo);
                handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
            }
        }

    }

    @Override
    public void onRequestFailed(int errorCode) {
        // The -10 message carries no data; the error code rides in arg1.
        Message msg = makeMessage(-10, null);
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
    }

}
