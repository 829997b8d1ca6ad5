/*
 * Shows message as a short toast over the given context, so any caller can report a line of text
 * with one static call.
 */
package com.draveto.summer.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
