/*
 * Stand-in for iFlytek MSC's RecognizerDialog (microphone and recognition service: not here). show() hears
 * no voice: it delivers, on the main thread, the text that the run gives in the system property
 * "iflytek.dictation" as one final result in the service's JSON form ({"ws":[{"cw":[{"w":text}]}]}),
 * or, with no such text, the error 20001 (no audio input).
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecognizerDialog {
    private RecognizerDialogListener listener;
    private boolean showing;

    public RecognizerDialog(Context context, InitListener initListener) {
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }

    /**
     * Here no dialog appears and no microphone is used, unlike iFlytek's RecognizerDialog, which
     * shows its listening dialog and records speech; the single result, marked last, comes from
     * the iflytek.dictation system property.
     */
    public void show() {
        showing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showing = false;
                RecognizerDialogListener l = listener;
                if (l == null) {
                    return;
                }
                String text = System.getProperty("iflytek.dictation");
                if (text == null) {
                    l.onError(new SpeechError(20001, "no audio input"));
                    return;
                }
                try {
                    JSONObject w = new JSONObject().put("w", text);
                    JSONObject cw = new JSONObject().put("cw", new JSONArray().put(w));
                    JSONObject result = new JSONObject().put("ws", new JSONArray().put(cw)).put("ls", true);
                    l.onResult(new RecognizerResult(result.toString()), true);
                } catch (Exception e) {
                    l.onError(new SpeechError(20001, "no audio input"));
                }
            }
        });
    }
}
