/*
 * Shows guide images in a ViewFlow with a circle indicator, and when the adapter's button callback
 * fires, stores the app version and moves on to WelcomeActivity1.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import wa.android.common.App;
import wa.android.common.R;
import wa.android.common.utils.PreferencesUtil;
import wa.android.common.view.CircleFlowIndicator;
import wa.android.common.view.ImageAdapter;
import wa.android.common.view.ViewFlow;

public class GuideActivity extends BaseActivity implements ImageAdapter.button_lisntener {

    private ViewFlow viewFlow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        ImageAdapter imageAdapter = new ImageAdapter(this);
        imageAdapter.setLisntener(this);
        viewFlow.setAdapter(imageAdapter,0);
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
    }

    @Override
    public void onclick() {
        int[] appversion = ((App) this.getApplication()).getAppVersion();
        // Element 1 of the version array is saved as a string under "isshow" before leaving.
        PreferencesUtil.writePreference(this, "isshow", "" + appversion[1]);
        Intent start ;
        // With a non-empty serverIp extra, the launching intent and all its extras are reused with
        // only the target class changed; otherwise a new intent without extras is built.
        if(null != getIntent() && null != getIntent().getExtras() && !TextUtils.isEmpty(getIntent().getStringExtra("serverIp"))){
            start = getIntent();
            start.setClass(this, WelcomeActivity1.class);
        }else{
            start = new Intent(GuideActivity.this, WelcomeActivity1.class);
        }
        startActivity(start);
        // Finishing removes the guide from the back stack, so back from the welcome screen does
        // not return here.
        GuideActivity.this.finish();
    }
}
