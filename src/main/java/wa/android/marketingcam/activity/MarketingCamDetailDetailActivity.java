/*
 * Shows the detail of one related child record of a marketing campaign, reusing the parent class's
 * views and update logic. The screen hides the edit button and draws at once from a detail map
 * passed in "cusdetail" when there is one. Otherwise it asks the provider for the detail, and the
 * handler built in initHandler draws the result or reports errors. Both the back button and the
 * back key close the screen.
 */
package wa.android.marketingcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.Map;

import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.marketingcam.provider.MarketingCamDetailProvider;
import wa.android.yonyoucrm.R;

/**
 * 市场活动的关联子层详情界面，继承CFDetailActivity，activity继承的不一样，界面布局一样。
 *
 */
public class MarketingCamDetailDetailActivity extends CFDetailActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler has to exist before the provider below is created, because the provider is
        // given it to post its results.
        initHandler();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initialViews();
        progressDlg.setCancelable(true);

        Intent intent = this.getIntent();
        parseIntent(intent);
        titleText.setText(titleStr);
        editBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWithData();
            }
        });

        progressDlg.show();

        Map<String, Object> cusdetail = (Map<String, Object>) intent.getSerializableExtra("cusdetail");

        // A detail passed in by the caller needs no network request, so the progress dialog is
        // closed right after drawing.
        if(cusdetail!=null){
            // 把rod数据去掉，并且更新界面展示
            cusdetail.remove("rod");
            // The "rod" entry is removed before drawing, the same way handler case 0 does it.
            updateUI(cusdetail);
            progressDlg.dismiss();
        }else{
            try {
                MarketingCamDetailProvider cfDetailP = new MarketingCamDetailProvider(
                        this, handler);
                // Only the first element of listf is sent as the function info, and the last
                // argument is null.
                cfDetailP.getMarketingCamDetail(objectid, objectType, listf.get(0),
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The codes are: -10 for a network error, which also shows the no-data view; -1
                // for a plain message; 0 for the detail map; the two provider exception codes; and
                // 15 for GPS data.
                switch (msg.what) {
                    case -10:
                        toastMsg(getResources().getString(
                                R.string.network_error));
                        showNoDataView();// 网络异常转网络异常界面
                        progressDlg.dismiss();
                        break;
                    case -1:
                        toastMsg((String) msg.obj);
                        break;
                    case 0:
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        // 把rod数据去掉，并且更新界面展示
                        map.remove("rod");
                        // Old views are cleared before drawing, so a repeated response does not
                        // add a second copy of the detail.
                        detailView.removeAllViews();
                        updateUI(map);
                        progressDlg.dismiss();
                        break;
                    case MarketingCamDetailProvider.PART_ACTION_FAILED:// 异常：结束本次业务
                        Map<String, Object> mapd = (Map<String, Object>) msg.obj;
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapd
                                .get("exception");
                        // Only the first message in the exception's list is shown. The flag
                        // exception case below does the same with its flag list.
                        toastMsg(ex.getMessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    case MarketingCamDetailProvider.FLAG_PART_ACTION_FAILED:// 异常：继续本次业务
                        Map<String, Object> mapflge = (Map<String, Object>) msg.obj;
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapflge
                                .get("flagexception");
                        toastMsg(exflge.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    case 15://更新gps信息
                        Map<String, Object> gpsmap= (Map<String, Object>) msg.obj;
                        checkGpsInMap(gpsmap);
                        progressDlg.dismiss();
                        break;
                    default:
                        break;
                }
                // This dismiss runs after every message, which also covers -1 and unknown codes
                // that do not close the dialog inside the switch.
                progressDlg.dismiss();
            }
        };
    }
    private void backWithData() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of the back key acts, not key auto-repeat
        // events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backWithData();
        }
        return false;
    }


}
