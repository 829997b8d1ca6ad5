/*
 * Form activity for creating and editing objects, specialising object type 10 (visit schedule) and
 * deferring other types to the superclass. Type 10 maps to its own detail, save and delete action
 * names. After a new type-10 save with header item vdef4 = "Y", it looks up function CA340020 and
 * fetches its sub business types through `visitScheduleHandler`. `updateSubType` then leads to
 * `jumpToAssistAdd`, which opens the assist-order form and finishes. When a child returns result
 * code 3 and the template parameter isCheckCustomerInfo is "Y", it queries the chosen customer's
 * related status and toasts the answer.
 */
package wa.android.yonyoucrm.visitschedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.crm.commonform.view.CFTextAreaView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.MainBoardActivity;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.visitschedule.provider.POPSACustomerRelateInfoStatusProvider;
import wa.android.yonyoucrm.visitschedule.vo.LocationVO;

public class VisitScheduleNewFormActivity extends CustomerNewFormActivity {
    // 获取拜访计划详情
    private static final String GET_POPSASCHEDULE_DETAIL = "getPOPSAScheduleDetail";
    // 提交拜访计划数据
    private static final String SAVE_POPSASCHEDULE_DATA = "submitPOPSAScheduleData";
    /**
     * Set in `saveSucess` and read by `jumpToAssistAdd`. The sub-type request is only made when it
     * is non-null, which keeps it set for the jump.
     */
    private FuncVO assistFunc;

	@Override
	protected String getSaveActionType(String objectType) {
		// `objectType` must be a decimal integer string, otherwise `Integer.valueOf` throws
		// `NumberFormatException`.
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 10:
            objListActionType = SAVE_POPSASCHEDULE_DATA;
			break;
		default:
			objListActionType = super.getSaveActionType(objectType);;
			break;
		}
		return objListActionType;
	}
	@Override
	protected String[] getActionType(String objectType) {
		// Index 0 holds the detail action and index 1 the save action.
		String[] objListActionType = { "", "" };
		switch (Integer.valueOf(objectType)) {
		case 10:
            objListActionType[0] = GET_POPSASCHEDULE_DETAIL;
			objListActionType[1] = SAVE_POPSASCHEDULE_DATA;
			break;
		default:
			objListActionType = super.getActionType(objectType);
			break;
		}
		return objListActionType;
	}

	@Override
	protected String getDelActionType(String objectType) {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 10:
            // For type 10, the delete path uses "submitScheduleAction".
            objListActionType = "submitScheduleAction";
			break;
		default:
			objListActionType = super.getDelActionType(objectType);
			break;
		}
		return objListActionType;
	}
	@Override
	protected void saveSucess(Map<?, ?> map) {
		super.saveSucess(map);
        // A null save result returns result code 1 and finishes.
        SaveCFVOSuc data = (SaveCFVOSuc) map.get("saveformdata");
        if (null != data) {
            String objectid = data.getId();
            Intent intent = new Intent();
            // When editing, the activity finishes right away with only the object id. The type-10
            // block below is skipped.
            if(isedit) {
                intent.putExtra("objectid", objectid);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }else{
                ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
                funinfoList.add(funInfo);
                intent.putExtra("funinfo", funinfoList);
                intent.putExtra("id", objectid);
                intent.putExtra("title", titleStr);
                // Passes the whole two-element action array from `getActionType`.
                intent.putExtra("actiontype", getActionType(objectType));
                intent.putExtra("objectType", objectType);
            }

            switch (Integer.valueOf(objectType)) {
                case 10:

                    // `funInfo` is also passed singly under "funInfo", alongside the one-element
                    // list under "funinfo".
                    intent.putExtra("funInfo", funInfo);
                    // vdef4 为 Y 时查找协助订货功能并跳转新增
                    if("Y".equals(commonForm.getHeaderGroupView().findViewByItemKey("vdef4").getValue().getValue()))
                    {
                        assistFunc = null;
                        // Searches the children of bottom_bar item CA34 first. The outer break
                        // stops at the first CA34 whether or not CA340020 was found under it; then
                        // main_list is tried.
                        for(FuncVO fun : FuncVO.getFuncList("bottom_bar",this)){
                            if("CA34".equals(fun.getCode()))
                            {
                                for(FuncVO func : fun.getChildList())
                                {
                                    if("CA340020".equals(func.getCode()))
                                    {
                                        assistFunc = func;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        if(assistFunc == null)
                        {
                            for(FuncVO fun : FuncVO.getFuncList("main_list", this)){
                                if("CA340020".equals(fun.getCode()))
                                {
                                    assistFunc = fun;
                                    break;
                                }
                            }
                        }
                        // The activity stays open here. It is finished later by `jumpToAssistAdd`
                        // once sub types arrive, or never if the user cancels the choice.
                        if(assistFunc != null) {
                            SubBnsTypeProvider subProvider = new SubBnsTypeProvider(this, visitScheduleHandler);
                            subProvider.getSubBnsType(funInfo.getOrgid(), assistFunc.getCode(), assistFunc.getBnstype(), assistFunc.getwInid(), "AssistOrder");
                        }
                        else
                        {
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                    else
                    {
                        setResult(Activity.RESULT_OK,intent);
                        // Returns the header item planstarttime as "date".
                        intent.putExtra("date",commonForm.getHeaderGroupView().findViewByItemKey("planstarttime").getValue().getValue());
                        finish();
                    }
                    break;

                default:
                    // For other types of a new save, nothing beyond the superclass handling
                    // happens here.
                    break;
            }

        }else {
            setResult(1);
			finish();
		}
	}

    /**
     * Code 1 carries the sub business types from `SubBnsTypeProvider` and closes the progress
     * dialog. Codes not listed fall to `Handler`'s own `handleMessage`.
     */
    private Handler visitScheduleHandler=new Handler(){
        public void handleMessage(Message msg) { // 获取消息
            switch (msg.what) {
                case 1: {
                    Map map = (Map) msg.obj;
                    updateSubType(map);
                    progressDlg.dismiss();
                    break;
                }
                case POPSACustomerRelateInfoStatusProvider.FLAG_POPSACRISTATUS_OK: {
                    Map map = (Map) msg.obj;
                    if(map!=null){
                        // The status answer's description is shown as a toast.
                        LocationVO location = (LocationVO)map.get("location");
                        ToastUtil.toast(VisitScheduleNewFormActivity.this, location.getInfoDescribe());
                    }

                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    };


    private void updateSubType(Map map) {
        SubBnsTypeListVO mlbv = (SubBnsTypeListVO) map.get("subbnstypelist");
        // A null, list-less or empty result only shows a toast, and the activity stays open.
        if (null == mlbv || null == mlbv.getList() || mlbv.getList().size() <= 0) {
            toastMsg(getResources().getString(R.string.getNoBusinessType));
        } else {
            final List<SubBnsTypeVO> list = mlbv.getList();
            final int size = list.size();
            // With one sub type it is chosen without asking. With several, the user picks from a
            // dialog, and cancelling skips the jump.
            if (size == 1) {
                String subbnstype = list.get(0).getId();
                funInfo.setSubbnstype(subbnstype);
                jumpToAssistAdd();
            } else {
                // Names are in list order, so the dialog index `which` maps straight back to the
                // same `SubBnsTypeVO`.
                String [] arr = new String[size];
                for(int i = 0; i < size; i++) {
                    arr[i] = list.get(i).getName();
                }

                new AlertDialog.Builder(this)
                        .setTitle(R.string.pub_obj_subbnstype)
                        .setItems(arr, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String subbnstype = list.get(which).getId();
                                funInfo.setSubbnstype(subbnstype);
                                jumpToAssistAdd();
                            }

                        }).setNegativeButton(getString(R.string.cancel), null)
                        .show();
            }
        }
    }

    private void jumpToAssistAdd() {
        Intent intent = new Intent();
        intent.putExtra("funInfo", funInfo);
        intent.putExtra("date", commonForm.getHeaderGroupView().findViewByItemKey("planstarttime").getValue().getValue());
		ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
		funinfoList.add(funInfo);
		intent.putExtra("funinfo", funinfoList);
		intent.putExtra("id", objectid);
		intent.putExtra("actiontype", getActionType(objectType));
		intent.putExtra("objectType", objectType);
        // Customer and contact refer values are taken from the header views only if they have not
        // already been set.
        if(cusData==null) {
            cusData = ((CFReferView) commonForm.getHeaderGroupView().findViewByItemKey("pk_account_vname")).getReferForJump();
        }
        intent.putExtra("cusvalue",cusData);
        if(contactData==null) {
            contactData = ((CFReferView) commonForm.getHeaderGroupView().findViewByItemKey("pk_contact_vname")).getReferForJump();
        }
        intent.putExtra("contactvalue",contactData);
        // Passes the visit purpose text to the assist-order form.
        String purpose = ((CFTextAreaView)commonForm.getHeaderGroupView().findViewByItemKey("visitpurpose")).getValue().getValue();
        intent.putExtra("purpose",purpose);
        intent.putExtra("isfromvisit", true);

        TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getAssistOrderTemplate");
		ta.setObjecttype("AssistOrder");
		ta.setFunInfo(funInfo);
		// 拜访进入协助新增的時候 type=1
		funInfo.setTemplateType("1");
		// `funInfo` is overwritten with the assist function's code, bnstype and window id, so the
		// new form runs under that function.
		funInfo.setFuncode(assistFunc.getCode());
		funInfo.setBnstype(assistFunc.getBnstype());
		funInfo.setWinid(assistFunc.getwInid());
		templatevo.addAction(ta);
		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(funInfo);
		ia.setId("");
		// Second template action loads initial data for a new object, hence the empty id.
		ia.setActionType("getAssistOrderObjectInitData");
		templatevo.addAction(ia);
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("isedit", false);
		intent.putExtra("objectid", "");
		// Replaces the "objectType" extra put earlier in this method, so the opened form sees type
		// "9".
		intent.putExtra("objectType", "9");
		intent.putExtra("titleStr", assistFunc.getName());
		// 跳转到协助订货新增页
		intent.setClass(this, CustomerNewFormActivity.class);
		// Opens the assist-order form with request code 544, then finishes this activity at once
		// with the same intent as its result.
		startActivityForResult(intent, 544);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void delSucess() {
        // Returns to `MainBoardActivity`, clearing activities above it, with a flag marking the
        // deleted schedule.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("delPOPSASchedule", true);
        intent.setClass(this,MainBoardActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * 选择参照后 按配置查询客户相关信息状态
     * @param requestCode
     * @param resultCode
     * @param data
     *            Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. A child returning 544 makes this
        // activity return OK with its own launch intent.
        switch (resultCode) {
            case 544:
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            case 3:
                // 参数 isCheckCustomerInfo 为 Y 时查询客户相关信息状态
                boolean bHasStatus = false;
                // A null parameter list leaves the status check off.
                List<ParamItem> paramitemlist=templateVO.getParamitemlist();
                if( paramitemlist!=null){
                    for(ParamItem paramitem:paramitemlist){
                        if(paramitem.getId().equals("isCheckCustomerInfo") && paramitem.getValue().equals("Y")){
                            bHasStatus = true;
                            break;
                        }
                    }
                }
                if(bHasStatus){
                    ArchiveVO archive = (ArchiveVO) data.getSerializableExtra("refervalue");
                    // No query is made when no refer value was returned.
                    if (archive != null) {
                        POPSACustomerRelateInfoStatusProvider provider = new POPSACustomerRelateInfoStatusProvider(this,visitScheduleHandler);
                        provider.getPOPSACustomerRelateInfoStatus(archive.getId(),funInfo,null);
                    }
                }
                break;
        }
    }

}
