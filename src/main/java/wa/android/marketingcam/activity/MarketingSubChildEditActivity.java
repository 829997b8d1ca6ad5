/*
 * Edits one child record of a marketing activity inside a MarketFragment and returns the entered
 * data to the screen that started it. onCreate takes the "bundle" extra, keeps its child key and
 * cache flag, adds two flags and passes it as the fragment's arguments before adding the fragment
 * to the container. The overridden form callbacks forward text changes, refer lookups, submit and
 * save to the fragment. handleMessage routes loaded refer data, cell updates and errors back to
 * the fragment. A successful submit packs the body data, child key and data item into a result
 * with code ANSWER_SUB_CHILD and finishes.
 */
package wa.android.marketingcam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galnovex.utils.R;

import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.CFSaveBodyDataVO;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.marketingcam.Fragement.MarketFragment;

public class MarketingSubChildEditActivity extends CommonFormActivity implements GeocodeSearch.OnGeocodeSearchListener, MarketFragment.OnSettingsItemClickListener, Handler.Callback {
    /**
     * Result code set by onSubmit, by which the starting screen recognises this screen's data.
     */
    public static final int ANSWER_SUB_CHILD = 119;
    @Bind(R.id.titlepanel_title)
    TextView titlepanelTitle;
    @Bind(R.id.titlepanel_rightText)
    Button titlepanelRightText;
    private MarketFragment marketFragment;
    private String childkey;
    /**
     * When true, getCfSaveData appends the fragment's cached parameters to every body line.
     */
    private boolean mGetFromCache=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(wa.android.yonyoucrm.R.layout.activity_marketing_child_child);
        ButterKnife.bind(this);
        handler = new Handler(this);
        titlepanelRightText.setVisibility(View.GONE);
        // The "bundle" extra is required; without it the next line fails.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        childkey = bundle.getString("childkey");
        mGetFromCache=bundle.getBoolean("mGetFromCache",false);
        titlepanelTitle.setText(bundle.getString("titlestr"));
        marketFragment = new MarketFragment();
        // needBtn and needInit go into the same bundle, so the fragment receives them together
        // with childkey, titlestr and the cache flag.
        bundle.putBoolean("needBtn", false);
        bundle.putBoolean("needInit",true);
        marketFragment.setArguments(bundle);
        marketFragment.setOnSettingsItemClickListener(this);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment was just created, so it is not yet added and the add runs; show then makes
        // it visible.
        if (!marketFragment.isAdded()) {
            transaction.add(wa.android.yonyoucrm.R.id.market_child_container, marketFragment);
        }
        transaction.show(marketFragment);
        transaction.commit();

    }

    @Override
    public void onSubmit(String key, CFSaveDataVO saveData) {
        // When the fragment's check returns true, nothing happens and the screen stays open.
        boolean bodyIsHavaNull = marketFragment.getBodyIsHavaNull(true);
        if (!bodyIsHavaNull) {
            // The fragment saves its current data before the body is read from it.
            marketFragment.saveOneData();
            CFSaveBodyDataVO preBody = getCfSaveData();
            Intent intent = new Intent();
            intent.putExtra("bodysave", preBody);
            intent.putExtra("childkey", childkey);
            intent.putExtra("dataitem", marketFragment.dataItem);
            // The caller's onActivityResult receives 119 as the result code rather than RESULT_OK.
            setResult(ANSWER_SUB_CHILD, intent);
            finish();

        }
    }

    @Override
    public void onDel(String key, CFSaveDataVO saveData) {

    }

    @Override
    public void onSave() {
        marketFragment.saveOneData();
        finish();
    }


    @Nullable
    private CFSaveBodyDataVO getCfSaveData() {
        CFSaveBodyDataVO preBody = marketFragment.getPreBody(true);
        if (preBody!=null&&mGetFromCache){
            // append every cached parameter as a field to each body line
            List<ParamItem> mcachePList = marketFragment.mcachePList;
            for (int k=0;k<mcachePList.size();k++){
                ParamItem paramItem = mcachePList.get(k);
                String paramKey = paramItem.getParamid();
                String value = paramItem.getParamvalue();
                FieldValueCommon item=new FieldValueCommon(paramKey,value);
                List<CFSaveBodyDataVO.ActionBodyLine> bbodyList = preBody.getBbodyList();
                for (int j=0;j<bbodyList.size();j++){
                    bbodyList.get(j).getList().add(item);
                }
                preBody.setBbodyList(bbodyList);
            }

        }
        return preBody;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void handleEditTextChange(String textStr, String itemKey, String position, boolean isdelete) {
        marketFragment.handleEditTextChange(textStr,itemKey,position,isdelete);
    }

    @Override
    public void getCommonRefer(CFReferView referView) {
        // the refer is a tree refer when a "referencetree" param names this item
        boolean isCFRffer = false;
        String itemKey = referView.getItemKey();
        if (!TextUtils.isEmpty(itemKey) && marketFragment.templateVO != null) {
            List<ParamItem> paramitemlist = marketFragment.templateVO.getParamitemlist();
            if (paramitemlist != null) {
                for (int i = 0; i < paramitemlist.size(); i++) {
                    ParamItem paramItem = paramitemlist.get(i);
                    if (paramItem != null && "referencetree".equals(paramItem.getId())){
                        String paraValue = paramItem.getValue();
                        if (itemKey.equals(paraValue)) {
                            isCFRffer = true;
                            break;
                        }
                    }
                }
            }

        }
        marketFragment.getCommonRefer(referView, isCFRffer);
    }

    /**
     * Three-button dialog. The neutral button submits through the fragment, and the negative one
     * finishes without submitting. The positive one has no listener and only closes the dialog.
     */
    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(wa.android.yonyoucrm.R.string.alter_title));
        builder.setNeutralButton(getResources().getString(wa.android.yonyoucrm.R.string.submittijiao), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                marketFragment.dosubmit();
            }
        });
        builder.setNegativeButton(getResources().getString(wa.android.yonyoucrm.R.string.alter_confirm_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.setPositiveButton(getResources().getString(wa.android.yonyoucrm.R.string.alter_not_cancel), null);
        builder.create().show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        hideProgress();
        if(progressDlg!=null)progressDlg.dismiss();
        switch (msg.what) {
            case 0:
                CommonFormGroupView commonFormGroupView = bodyLineView;
                Map<?, ?> map = (Map<?, ?>) msg.obj;
                marketFragment.updateReferTo(map, commonFormGroupView);
                break;
            case 4:
                Map<?, ?> map1 = (Map<?, ?>) msg.obj;
                ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map1.get("exception");
                toastMsg(ex.getMessageList().get(0));
                CommonFormGroupView commonFormGroupView1 = bodyLineView;
                Map<?, ?> map2 = (Map<?, ?>) msg.obj;
                marketFragment.updateReferTo(map2, commonFormGroupView1);
                break;
            case 5:
                Map<?, ?> map3 = (Map<?, ?>) msg.obj;
                ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map3.get("flagexception");
                toastMsg(exflge.getFlagmessageList().get(0));
                if (templateVO == null) {
                    showNODataView();
                }
                break;
            case 7:
                Map<?, ?> map4 = (Map<?, ?>) msg.obj;
                try {
                    marketFragment.updateCell(map4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                Map<?, ?> mapone = (Map<?, ?>) msg.obj;
                ExceptionEncapsulationVO flagonexception = (ExceptionEncapsulationVO) mapone.get("flagexception");
                toastMsg(flagonexception.getFlagmessageList().get(0));
                break;
            default:
                break;
        }
        return false;
    }
    @OnClick(R.id.titlepanel_leftBtn)
    public void onViewClicked() {
        marketFragment.dosubmit();
    }
}
