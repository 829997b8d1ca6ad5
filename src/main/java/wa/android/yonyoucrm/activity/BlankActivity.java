/*
 * Shows the string extra "content" as plain text in a scrolling view, built in code with no layout
 * file. A missing extra leaves the view empty.
 */
package wa.android.yonyoucrm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 推送消息中直接带来的文字内容（extra "content"）的显示页。
 */
public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        // Multiplies 16 by the screen density to turn dp into pixels, e.g. 32 px at density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setText(getIntent().getStringExtra("content"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }
}
