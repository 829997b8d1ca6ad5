/*
 * Relays the outcome of a native service call back into a Cordova web view by running JavaScript.
 * The caller's params name a success function under "callback" and a failure function under
 * "error". The outcome is written into that text's empty "()", and the text is loaded as a
 * javascript: URL whose try/catch alerts any exception.
 */
package com.draveto.summer.core;

import android.text.TextUtils;
import android.util.Log;

import com.galnovex.uap.um.service.ServiceCallback;

import java.lang.ref.WeakReference;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONObject;

public class IUAPServiceCallback implements ServiceCallback  {
    /**
     * Held weakly, so once the plugin is collected both methods skip loading and do nothing.
     */
    private WeakReference<CordovaPlugin> mCordova = null;
    private JSONObject mParameter = null;
    CordovaPlugin cordova;

    public IUAPServiceCallback(CordovaPlugin cordova, String method, JSONObject params) {
        this.mCordova = new WeakReference<>(cordova);
        this.mParameter = params;
        this.cordova=cordova;
    }

    @Override
    public void execute(JSONObject result) {
    	String callback = mParameter.optString("callback", "");
    	result.remove("callback_object");
    	result.remove("callback");

        if (!TextUtils.isEmpty(callback) && mCordova.get() != null) {
            // Every literal "()" gets the result JSON with single quotes stripped, e.g. "done()"
            // and {"a":1} give done({"a":1}).
            callback = callback.replace("()", "(" + result.toString().replace("'","") + ")");

            Log.d("yyy", "execute callback  : " + callback);

            final String mCallback = callback;

            // The script is posted to the UI thread, where the web view is touched.
            cordova.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCordova.get().onResume(true);
                    mCordova.get().webView.loadUrl("javascript:try{" + mCallback + "}catch(e){alert(e)}");
                }
            });
        }
    }

    @Override
    public void error(String code, String error) {
    	String callback = mParameter.optString("error", "");
        if (!TextUtils.isEmpty(callback) && mCordova.get() != null) {
            // 错误信息作为转义后的JS字符串传入
            callback = callback.replace("()","({'err_msg':" + JSONObject.quote(error) +"})");
            mCordova.get().webView.loadUrl("javascript:try{" + callback + "}catch(e){alert(e)}");
        }
    }

}
