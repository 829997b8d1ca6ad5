/*
 * Window actions a page can request. Each takes the JSON request and the Cordova callback that
 * answers it.
 */
package com.draveto.summer.core2;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * 页面对窗口的操作:打开、显示、关闭
 */
public interface SummerInvoker {
    void openWindow(JSONObject params, CallbackContext callback);

    void showWindow(JSONObject options, CallbackContext callbackContext);

    void closeWindow(JSONObject params, CallbackContext callback);
}
