/*
 * A plain dialog with a spinner above an optional message. Callers show it with showProgressDialog
 * and hide it with removeProgressDialog.
 */
package com.draveto.summer.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingProgressDialog extends Dialog {
    private final TextView mMessage;

    public LoadingProgressDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding is 16 dp in pixels, for example 48 at density 3.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        layout.addView(mMessage);
        setContentView(layout);
        setMessage(message);
    }

    private void setMessage(String message) {
        mMessage.setText(message);
        // An empty message hides the text, so only the spinner shows.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    public void showProgressDialog(String message) {
        // An empty message keeps the text set earlier instead of clearing it, so a dialog built
        // with a message still shows it.
        if (!TextUtils.isEmpty(message)) {
            setMessage(message);
        }
        show();
    }

    public void removeProgressDialog() {
        dismiss();
    }
}
