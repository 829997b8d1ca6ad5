/*
 * Shows the detail rows of one query result passed in the starting intent. onCreate reads the
 * "data", "title" and "funinfo" extras, shows the progress dialog and asks AvaDetailProvider for
 * the detail, passing a Handler that calls back into this activity. Message 55 carries the item
 * list under "getAvaDataDetail" and builds one name/value row, each followed by a separator, in
 * itemsContainer. Message -1 dismisses the progress dialog and toasts the "error" string.
 */
package wa.android.yonyoucrm.avaquery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.avaquery.adapter.AvaDataVO;
import wa.android.yonyoucrm.avaquery.adapter.AvaItemVO;
import wa.android.yonyoucrm.avaquery.provider.AvaDetailProvider;
import wa.android.yonyoucrm.utils.ToastUtil;

/**
 * 可用量查询结果详情
 */

public class AvaDetailActivity extends BaseActivity implements Handler.Callback{

    /**
     * Filled from the "title" extra, not from the response.
     */
    @Bind(R.id.titlepanel_title)
    TextView avaTitle;
    @Bind(R.id.items_container)
    LinearLayout itemsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ava_detail);
        // Binding must happen before any bound field is touched below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Handler handler = new Handler(this);
        // Must be the AvaDataVO stored under "data"; its id and parameter list are the request
        // arguments.
        AvaDataVO avaDataVO = (AvaDataVO) intent.getSerializableExtra("data");
        avaTitle.setText(intent.getStringExtra("title"));
        FunInfoVO funinfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
        AvaDetailProvider provider = new AvaDetailProvider(this,handler,100);
        // The progress dialog is dismissed in updateUI for what 55, and in handleMessage on
        // error.
        progress.show();
        provider.getAvaliableDetail(avaDataVO.getId(),funinfo,avaDataVO.getParamitemlist());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both handled cases read from this map, so any message sent with what 55 or -1 must carry
        // a Map as obj.
        Map<String, Object> result = (Map<String,Object>)msg.obj;
        switch (msg.what){
            case 55:
                ArrayList<AvaItemVO> avaItemVOs = (ArrayList<AvaItemVO>) result.get("getAvaDataDetail");
                updateUI(avaItemVOs);
                break;
            case -1:
                progress.dismiss();
                ToastUtil.toast(this,(String)result.get("error"));
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    private void updateUI(ArrayList<AvaItemVO> avaItemVOs) {
        // Converts the 40dp row height to pixels: at density 2.0 each row is 80 px high.
        float density = getResources().getDisplayMetrics().density;
        // A null or empty list adds no rows but still falls through to dismissing the progress
        // dialog.
        if (avaItemVOs!=null&&avaItemVOs.size()>0) {
            NameValueView nameValueView;
            for (AvaItemVO vo : avaItemVOs) {
                nameValueView = new NameValueView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (density * 40f));
                nameValueView.setLayoutParams(params);
                nameValueView.setGravity(Gravity.CENTER_VERTICAL);
                nameValueView.setBackgroundResource(R.drawable.common_row_single_bg);
                nameValueView.setTitleColor(Color.parseColor("#00aaff"));
                nameValueView.setValue(vo.getName(),vo.getValue());
                // Rows are appended after whatever the container already holds; nothing is cleared
                // first.
                itemsContainer.addView(nameValueView);
                // A separator follows every row, including the last one.
                addRowSeparator(itemsContainer);
            }
        }
        progress.dismiss();
    }

    @OnClick(R.id.titlepanel_leftBtn)
    public void onClick() {
        finish();
    }

    /**
     * Appends a full-width, 1-pixel-high line using the row separator drawable.
     */
    public void addRowSeparator(ViewGroup container) {
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.wadetail_row_separator);
        container.addView(view);
    }
}
