/*
 * Shows one centred line, the function_unsupported string resource, filling the screen. No extras
 * are read, and going back is the only action.
 */
package wa.android.yonyoucrm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

/**
 * 拜访页中没有对应页面的功能编码所打开的页面：提示暂不支持此功能。
 */
public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.function_unsupported);
        setContentView(text);
    }
}
