/*
 * Routes JavaScript actions that Cordova delivers to execute into window and frame operations on
 * the hosting fragment. Window actions (open, create, show, close) are passed to the
 * SummerInvoker, while frame actions look up FrameView objects through the fragment's frame
 * manager and run most view changes as Runnables posted to the UI thread. Refresh header and
 * footer setup climbs from the web view's parent to a YYScrollViewMain one or two levels up, and
 * installs listeners that keep the JavaScript callback alive for repeated refresh events. New
 * frames are built in CreateFrameRunner and stay invisible until OnPageFinishListener shows them.
 * The listener then either starts an animation or removes the shared progress dialog and reports
 * success.
 */
package com.draveto.summer.plugin;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnovex.uap.um.animation.AnimatorFactory;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.draveto.summer.animation.UMAnimation;
import com.draveto.summer.control.scrollgroupview.CreateGroupFrameRunner;
import com.draveto.summer.control.scrollgroupview.YYScrollViewGroup;
import com.draveto.summer.control.scrollview.YYScrollView;
import com.draveto.summer.control.scrollview.YYScrollViewBase;
import com.draveto.summer.control.scrollview.YYScrollViewMain;
import com.draveto.summer.cordovaex.SummerPlugin;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.core2.SummerInvoker;
import com.draveto.summer.core2.SuperSummerFragment;
import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.AnimationEndCallback;
import com.draveto.summer.util.LoadingProgressDialog;
import com.draveto.summer.util.SummerHelper;
import com.draveto.summer.util.ToastUtils;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 窗体管理插件,对窗体的创建，删除 设置，获取参数进行处理
 * <p>
 * FrameManager
 * <p/>
 * <p>
 * API:<br>
 * 1.openFrame <br>
 * 通过这个接口把一个新窗体添加到视图视图中。如果窗体已存在,把窗体显示到最上层<br>
 * 2.closeFrame <br>
 * 关闭已存在的窗体<br>
 * 3.setFrameAttr<br>
 * 设置窗体的属性<br>
 */
public class FrameManager extends SummerPlugin {

    /**
     * JSON keys read from action arguments; "id" names the target frame or window, while
     * execScript uses "frameId" to pick a frame inside a window.
     */
    private static final String ATTRIBUTE_ID = "id";
    private static final String ATTRIBUTE_FRAME_ID = "frameId";
    private static final String ATTRIBUTE_ANIMATION = "animation";

    /**
     * Both this name and METHOD_OPEN_WINDOW2 dispatch to openWin.
     */
    private static final String METHOD_OPEN_WINDOW = "openWin";

    private static final String METHOD_OPEN_WINDOW2 = "openWindow";

    private static final String METHOD_CLOSE_WINDOW = "closeWin";

    // 创建窗体,不显示
    private static final String METHOD_CREATE_WINDOW = "createWin";

    // 显示窗体
    private static final String METHOD_SHOW_WINDOW = "showWin";

    private static final String METHOD_OPEN_FRAME = "openFrame";

    private static final String METHOD_CLOSE_FRAME = "closeFrame";

    private static final String METHOD_SET_FRAME_ATTR = "setFrameAttr";

    // 设置下拉刷新设置信息方法
    private static final String METHOD_SET_REFRESH_HEADER_INFO = "setRefreshHeaderInfo";

    // 设置下拉刷新完成方法
    private static final String METHOD_REFRESH_HEADER_LOAD_DONE = "refreshHeaderLoadDone";

    private static final String METHOD_SET_REFRESH_FOOTER_INFO = "setRefreshFooterInfo";

    private static final String METHOD_REFRESH_FOOTER_LOAD_DONE = "refreshFooterLoadDone";

    /**
     * Both frameParam and winParam actions are answered by winParam, with the frame's own page
     * parameter taking priority.
     */
    private static final String METHOD_FRAME_PARAM = "frameParam";

    private static final String METHOD_WIN_PARAM = "winParam";

    // 执行javascript脚本
    private static final String METHOD_EXEC_SCRIPT = "execScript";

    // 创建可滑动frame容器
    private static final String METHOD_OPEN_GROUPFRAME = "openFrameGroup";

    // 销毁可滑动frame容器
    private static final String METHOD_CLOSE_GROUPFRAME = "closeFrameGroup";

    // 设置可滑动frame容器的属性
    private static final String METHOD_SET_FRAMEGROUP_INDEX = "setFrameGroupAttr";

    // 关闭所有页面显示到指定wingid
    private static final String CLOSE_TO_WIN = "closeToWin";

    // pageParam key
    public static final String PAGE_PARAM = "pageParam";

    /**
     * Frame id that execScript falls back to when the request names no frame.
     */
    public static final String ID_ROOT = "root";

    private static JSONObject jsonPageParam = null;

    /**
     * Created lazily by showProgressDialog on first use and reused by later calls.
     * OnPageFinishListener removes it once a frame without an animation finishes loading.
     */
    private LoadingProgressDialog progressDialog;

    private static final String TAG = FrameManager.class.getName();

    private long startTime;
    private long stopTime;

    /**
     * Returns true for every recognised action, even when the operation later reports an error or
     * only shows a toast. It returns false for an unknown action so Cordova can report it. A
     * missing or non-object first argument throws JSONException out of here, except for closeWin
     * and closeToWin, which catch it.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        if (METHOD_OPEN_FRAME.equals(action)) {
            JSONObject params = args.getJSONObject(0);
            openFrame(params, callbackContext);
        } else if (METHOD_CLOSE_FRAME.equals(action)) {
            closeFrame(args.getString(0), callbackContext);
        } else if (METHOD_SET_FRAME_ATTR.equals(action)) {
            JSONObject params = args.getJSONObject(0);
            setFrameAttr(params, callbackContext);
        } else if (METHOD_OPEN_WINDOW.equals(action) || METHOD_OPEN_WINDOW2.equals(action)) {
            // The open time goes into the static SummerRes.startTime before the window is opened,
            // and it is logged together with the requested window id.
            SummerRes.startTime = System.currentTimeMillis();
            Log.d("openWindow", SummerRes.startTime + "==========winID:" + args.getJSONObject(0).optString("id"));
            openWin(args.getJSONObject(0), callbackContext);
        } else if (METHOD_CLOSE_WINDOW.equals(action)) {
            // A bad first argument shows the exception message as a toast and returns true without
            // answering the callback.
            JSONObject params = null;
            try {
                params = args.getJSONObject(0);
            } catch (JSONException e) {
                Toast.makeText(getActivity(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                return true;
            }
            closeWin(callbackContext, params);
        } else if (METHOD_WIN_PARAM.equals(action) || METHOD_FRAME_PARAM.equals(action)) {
            winParam(callbackContext);
        } else if (METHOD_SET_REFRESH_HEADER_INFO.equals(action)) {
            setRefreshHeader(args.getJSONObject(0), callbackContext, YYScrollViewBase.TAG_TOP);
        } else if (METHOD_REFRESH_HEADER_LOAD_DONE.equals(action)) {
            refreshDone(callbackContext);
        } else if (METHOD_SET_REFRESH_FOOTER_INFO.equals(action)) {
            setRefreshHeader(args.getJSONObject(0), callbackContext, YYScrollViewBase.TAG_BOTTOM);
        } else if (METHOD_REFRESH_FOOTER_LOAD_DONE.equals(action)) {
            refreshDone(callbackContext);
        } else if (METHOD_EXEC_SCRIPT.equals(action)) {
            execScript(args.getJSONObject(0), callbackContext);
        } else if (METHOD_OPEN_GROUPFRAME.equals(action)) {
            JSONObject params = args.getJSONObject(0);
            openFrameGroup(params, callbackContext);
        } else if (METHOD_CLOSE_GROUPFRAME.equals(action)) {
            closeFrameGroup(args.getString(0), callbackContext);
        } else if (METHOD_SET_FRAMEGROUP_INDEX.equals(action)) {
            JSONObject params = args.getJSONObject(0);
            setFrameGroupAttr(params, callbackContext);
        } else if (CLOSE_TO_WIN.equals(action)) {
            // closeToWin shares closeWin's handling: the same id lookup and the same parameters
            // passed on to the window's closeWindow.
            JSONObject params = null;
            try {
                params = args.getJSONObject(0);
            } catch (JSONException e) {
                Toast.makeText(getActivity(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                return true;
            }
            closeWin(callbackContext, params);

        } else if (METHOD_CREATE_WINDOW.equals(action)) {
            // createWin adds "create": true to the caller's own argument object and then takes the
            // same openWin path as openWin.
            JSONObject json = args.getJSONObject(0);
            json.put("create", true);
            openWin(json, callbackContext);
        } else if (METHOD_SHOW_WINDOW.equals(action)) {
            JSONObject json = args.getJSONObject(0);
            showWin(json, callbackContext);
        } else {
            // No action name matched.
            return false;
        }

        return true;
    }

    /**
     * execute routes the frameParam action straight to winParam, so this wrapper is only a second
     * entry to the same lookup.
     */
    private void frameParam(CallbackContext callbackContext) {
        winParam(callbackContext);
    }

    /**
     * 刷新完成方法
     * 
     * @param callbackContext
     *            回调js对象
     */
    private void refreshDone(final CallbackContext callbackContext) {

        // The completion is posted to the UI thread, and success is sent right away without
        // waiting for the posted work to run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The web view's parent is its container, and the refreshable scroll view may sit
                // one or two levels above that.
                ViewGroup cordova = (ViewGroup) webView.getView().getParent();

                if (cordova.getParent() instanceof YYScrollViewMain) {
                    YYScrollViewMain yyScrollView = (YYScrollViewMain) cordova
                            .getParent();
                    yyScrollView.onRefreshComplete();
                }
                // The two checks are independent, so if both the parent and the grandparent are
                // YYScrollViewMain, both get onRefreshComplete.
                if (cordova.getParent().getParent() instanceof YYScrollViewMain) {
                    YYScrollViewMain yyScrollView = (YYScrollViewMain) cordova
                            .getParent().getParent();
                    yyScrollView.onRefreshComplete();
                }
            }
        });

        callbackContext.success();

    }

    /**
     * 设置下拉刷新头部信息 方法
     * 
     * @param args
     *            传入参数
     * @param callbackContext
     *            回调js方法
     * @param tag
     *            标记是头部还是尾部
     */
    private void setRefreshHeader(final JSONObject args,
            final CallbackContext callbackContext, final int tag) {

        // This local is named cordova and hides the plugin field, which is why the thread pool
        // below is reached through this.cordova.
        ViewGroup cordova = (ViewGroup) webView.getView().getParent();
        // YYScrollViewMain 可能位于父级或祖父级，两处都需设置

        if (cordova.getParent() instanceof YYScrollViewMain) {
            final YYScrollViewMain yyScrollView = (YYScrollViewMain) cordova
                    .getParent();
            // The work goes to Cordova's thread pool, and exeut then posts the actual view changes
            // back to the UI thread.
            this.cordova.getThreadPool().execute(new Runnable() {
                public void run() {

                    exeut(args, callbackContext, tag, yyScrollView);
                }

            });
        }
        if (cordova.getParent().getParent() instanceof YYScrollViewMain) {
            final YYScrollViewMain yyScrollView = (YYScrollViewMain) cordova
                    .getParent().getParent();
            this.cordova.getThreadPool().execute(new Runnable() {

                public void run() {
                    exeut(args, callbackContext, tag, yyScrollView);
                }
            });
        }
    }

    private void execScript(final JSONObject params,
            final CallbackContext callbackContext) {

        // winId defaults to an empty string before the fragment lookup. A window that is not found
        // shows a toast and ends the call.
        String windowId = params.optString("winId", "");
        final SuperSummerFragment fragment = getFragment(windowId);

        if (fragment == null) {
            ToastUtils.showShort(cordova.getActivity(),
                    "execScript Error : not found the win[id = '" + windowId
                            + "']");
            return;
        }

        final String viewId = params.optString(ATTRIBUTE_FRAME_ID);
        final String script = params.optString("script");
        final FrameView frame = fragment.getFrameManager().getFrame(viewId);
        // An empty frameId is accepted and selects the root frame. A non-empty id that matches no
        // frame in that window shows a toast and stops.
        if (TextUtils.isEmpty(viewId) == false && frame == null) {
            ToastUtils
                    .showShort(cordova.getActivity(),
                            "execScript Error : not found the frame[id = '" + viewId
                                    + "']");
            return;
        }

        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // When no frame was given and the script is not empty, the script runs in the
                // window's root frame. Either way it is loaded as a javascript: URL, so "a()"
                // becomes "javascript:a()".
                if (frame == null && TextUtils.isEmpty(script) == false) {
                    FrameView f = fragment.getFrameManager()
                            .getFrame(ID_ROOT);
                    f.getWebContainer().loadUrl("javascript:" + script);
                } else {
                    frame.getWebContainer().loadUrl("javascript:" + script);
                }

            }
        });
    }

    /**
     * Applies header or footer data on the UI thread and sets the matching show flag. It registers
     * a listener bound to the caller's callback, so each later refresh event reaches the same
     * JavaScript function.
     */
    private void exeut(final JSONObject args,
            final CallbackContext callbackContext, final int tag,
            final YYScrollViewMain yyScrollView) {
        cordova.getActivity().runOnUiThread(new Runnable() {

            public void run() {
                // TAG_BOTTOM sets up the footer and bottom-refresh listener, TAG_TOP the header and
                // top-refresh listener. Any other value does nothing.
                if (tag == YYScrollViewBase.TAG_BOTTOM) {
                    yyScrollView.setFootData(args);
                    yyScrollView.setShowFootView(true);
                    yyScrollView
                    .setOnRefreshBottomListener(new YYScrollViewOnRefreshBListener(
                            callbackContext));
                }
                if (tag == YYScrollViewBase.TAG_TOP) {
                    yyScrollView.setHeaderData(args);
                    yyScrollView.setShowHeaderView(true);
                    yyScrollView
                    .setOnRefreshTopListener(new YYScrollViewOnRefreshTListener(
                            callbackContext));
                }


            }
        });

    }


    /**
     * Each bottom refresh sends an OK result carrying the tag. keepCallback is true so the same
     * callback can be called again on the next refresh instead of being released after the first.
     */
    private class YYScrollViewOnRefreshBListener implements YYScrollViewBase.OnRefreshBottomListener {

        CallbackContext callbackContext = null;

        public YYScrollViewOnRefreshBListener(CallbackContext cb) {
            callbackContext = cb;
        }

        @Override
        public void onRefresh(int tag) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, tag);
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }

    }

    /**
     * Counterpart of the bottom listener for top refreshes, also keeping the callback open for
     * repeated events.
     */
    private class YYScrollViewOnRefreshTListener implements YYScrollViewBase.OnRefreshTopListener {

        CallbackContext callbackContext = null;

        public YYScrollViewOnRefreshTListener(CallbackContext cb) {
            callbackContext = cb;
        }

        @Override
        public void onRefresh(int tag) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, tag);
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }

    }

    /**
     * Uses the frame page parameter first and falls back to the window page parameter. If both are
     * empty, it answers with an empty JSON object. A non-empty string that is not valid JSON gets
     * an error.
     */
    private void winParam(CallbackContext callbackContext) {
        
        String s = getFragment().getFramePageParam();
        if (TextUtils.isEmpty(s)) {
            s = getFragment().getPageParam();
        } 
        if (TextUtils.isEmpty(s)) {
            callbackContext.success(new JSONObject());
        } else {
            try {
                callbackContext.success(new JSONObject(s));
            } catch (JSONException e) {
                callbackContext.error("pageParam is not a valid json");
            }
        }

    }

    /**
     * A missing argument object, or an empty or absent id, closes the current window through the
     * invoker. Otherwise the window is looked up by id, and an unknown id shows a toast and
     * returns without answering the callback.
     */
    private void closeWin(CallbackContext callbackContext, JSONObject jsonObject) {
        String windId = null;
        if (jsonObject != null) {
            windId = jsonObject.optString(ATTRIBUTE_ID, "");
        }

        if (TextUtils.isEmpty(windId)) {
            closeCurrentWindow(callbackContext);
        } else {
            SuperSummerFragment swf = getFragment(windId);
            if (swf == null) {
                ToastUtils.showShort(cordova.getActivity(),
                        "closeWin Error : not found the id[" + windId + "]");
                return;
            }
            swf.closeWindow(jsonObject, callbackContext);
        }
    }

    /**
     * 关闭当前视图
     * 
     * @param callbackContext
     */
    private void closeCurrentWindow(CallbackContext callbackContext) {
        // Without an invoker the request fails with an error on the callback rather than throwing.
        SummerInvoker invoker = getSummerInvoker();
        if (invoker != null) {
            invoker.closeWindow(null, callbackContext);
        } else {
            callbackContext.error("Summer Invoker is null");
        }
    }

    /**
     * 打开视图window并加载url
     * 
     * @param params
     * @param callbackContext
     */
    private void openWin(JSONObject params, CallbackContext callbackContext) {
        SummerInvoker invoker = getSummerInvoker();
        if (invoker != null) {
            invoker.openWindow(params, callbackContext);
        } else {
            callbackContext.error("Summer Invoker is null");
        }

    }

    private void showWin(JSONObject params, CallbackContext callbackContext) {
        SummerInvoker invoker = getSummerInvoker();
        if (invoker != null) {
            invoker.showWindow(params, callbackContext);
        } else {
            callbackContext.error("Summer Invoker is null");
        }
    }

    /**
     * 执行动画
     * 
     * @param activity
     * @param animation
     */
    private void exectAnimation(Activity activity, JSONObject animation) {
        if (animation != null) {
            String type = animation.optString("type");
            String subtype = animation.optString("subType");
            UMAnimation.setAnimation(activity, type, subtype);
        }
    }

    /**
     * Accepts either a plain id or a JSON object string. "f1" fails to parse and stays the id, and
     * {"id":"f1"} yields "f1". A JSON string with no "id" or a null "id" is used whole as the id.
     * The parse exception is swallowed on purpose so that plain ids work.
     */
    private void closeFrame(String jsonString, CallbackContext callbackContext) {
        String id = jsonString;
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.isNull(ATTRIBUTE_ID) == false) {
                id = json.optString(ATTRIBUTE_ID);
            }
        } catch (Exception e) {
        }

        getFragment().removeFrame(id);
    }

    /**
     * On the UI thread, every top-level key except id and rect becomes a view property via
     * UMAttributeHelper, with bgColor renamed to background. Rect keys w, h, x and y map to width,
     * height, margin-left and margin-top, and any other rect key is passed unchanged. So
     * {"rect":{"x":10}} sets margin-left to "10".
     */
    private void setFrameAttr(final JSONObject params,
            final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String viewId = params.optString(ATTRIBUTE_ID);
                FrameView frame = getFragment().getFrameManager().getFrame(
                        viewId);

                if (frame == null) {
                    callbackContext
                    .error("setFrameAttr Error : not found the frame["
                            + viewId + "]");
                } else {
                    View parent = frame.getView();

                    Iterator<String> iter = params.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // The id and rect skip ignores case, so "ID" and "Rect" are skipped too,
                        // but the bgColor rename is case-sensitive.
                        if (key.equalsIgnoreCase("id")
                                || key.equalsIgnoreCase("rect")) {
                            continue;
                        }
                        String value = params.optString(key);
                        if (key.equals("bgColor")) {
                            key = "background";
                        }
                        UMAttributeHelper.setProperty(parent, key, value);
                    }

                    JSONObject rect = params.optJSONObject("rect");
                    if (rect != null) {
                        Iterator<String> iter1 = rect.keys();
                        while (iter1.hasNext()) {
                            String key1 = iter1.next();
                            String v = rect.optString(key1);
                            if (key1.equals("w")) {
                                key1 = "width";
                            }
                            if (key1.equals("h")) {
                                key1 = "height";
                            }
                            if (key1.equals("x")) {
                                key1 = "margin-left";
                            }
                            if (key1.equals("y")) {
                                key1 = "margin-top";
                            }
                            UMAttributeHelper.setProperty(parent, key1, v);
                        }
                    }

                    callbackContext.success();
                }

            }
        });

    }

    /**
     * The fragment is taken when the runner is built on the calling thread, before the UI thread
     * runs it.
     */
    private void openFrame(final JSONObject params,
            final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(
                new CreateFrameRunner(getFragment(), params, callbackContext));
    }

    /**
     * 创建可滑动frame容器
     * 
     * @param params
     */
    private void openFrameGroup(final JSONObject params,
            final CallbackContext callbackContext) {
        // Group creation uses CreateGroupFrameRunner on the UI thread, with the activity and the
        // current fragment.
        cordova.getActivity().runOnUiThread(
                new CreateGroupFrameRunner(cordova.getActivity(),getFragment(),
                        params, callbackContext));
    }

    /**
     * 销毁可滑动frame容器
     * 
     * @param jsonString
     * @param callbackContext
     */
    private void closeFrameGroup(String jsonString,
            CallbackContext callbackContext) {
        // Group containers are found through the same frame registry, as the cast in
        // setFrameGroupAttr shows, so the same id parsing and removal apply.
        closeFrame(jsonString, callbackContext);
    }

    /**
     * 设置可滑动frame容器与index的一些属性
     * 
     * @param params
     * @param callbackContext
     */
    private void setFrameGroupAttr(final JSONObject params,
            final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String viewId = params.optString(ATTRIBUTE_ID);
                String index = params.optString("index");
                String hidden = params.optString("hidden");
                // The frame registered under the id is cast to YYScrollViewGroup, so an id naming
                // an ordinary frame throws ClassCastException here.
                YYScrollViewGroup frames = (YYScrollViewGroup) getFragment()
                        .getFrameManager().getFrame(viewId);
                if (frames == null) {
                    callbackContext
                    .error("setFrameAttr Error : not found the frame["
                            + viewId + "]");
                } else {

                    // A non-empty hidden value takes precedence, and index is applied only when
                    // hidden is absent. {"hidden":"false","index":"2"} only makes the group
                    // visible. A non-numeric index throws NumberFormatException.
                    if (!hidden.equals("")) {
                        setHidden(frames, hidden);
                    } else {
                        if (!index.equals("")) {
                            selectFrame(frames, Integer.parseInt(index));
                        }
                    }

                    callbackContext.success();
                }

            }
        });

    }

    /**
     * 设置是否可见
     * 
     * @param frames
     * @param hidden
     */
    private void setHidden(YYScrollViewGroup frames, String hidden) {
        // Only the exact string "true" hides the group as GONE. Any other non-empty value, such as
        // "TRUE" or "1", makes it visible.
        if (hidden.equals("true")) {
            frames.setVisibility(View.GONE);
        } else {
            frames.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置指定索引处的frame可视，其他不可视。
     * 
     * @param index
     */
    private void selectFrame(YYScrollViewGroup frames, int index) {
        // With 3 children, index 1 shows child 1 and sets children 0 and 2 to GONE. Index 3 fails
        // the bound check (4 > 3) and changes nothing. A negative index passes the check and hides
        // every child.
        if (index + 1 > frames.getChildCount()) {
        } else {
            for (int i = 0; i < frames.getChildCount(); i++) {
                if (i == index) {
                    frames.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    if (frames.getChildAt(i).getVisibility() != View.GONE) {
                        frames.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The message is used only when the dialog is first created. Later calls reuse it, remove it
     * first if it is already showing, and then show it again with empty text.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(cordova.getActivity(),
                    message);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) {
            progressDialog.removeProgressDialog();
        }
        progressDialog.showProgressDialog("");
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void removeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.removeProgressDialog();
        }
    }

    /**
     * Fired on the web container's onPageFinished event to reveal the frame that CreateFrameRunner
     * kept invisible while loading.
     */
    private class OnPageFinishListener implements UIContainerListener {
        private JSONObject animation = null;
        private String fragmentId = null;
        private CallbackContext callback = null;
        private View _frame = null;

        public OnPageFinishListener(View frame, String fragmentId,
                JSONObject animation, CallbackContext callback) {
            this._frame = frame;
            this.fragmentId = fragmentId;
            this.animation = animation;
            this.callback = callback;
        }

        @Override
        public void doEvent(Object... args) {
            // The frame becomes visible only now, so the page does not appear before it has
            // loaded.
            _frame.setVisibility(View.VISIBLE);
            Log.d(TAG, "visible");
            // An empty animation object is treated the same as no animation. With an animation,
            // the callback is handed to the end listener instead of being answered here.
            if (animation != null && animation.length() > 0) {
                Animator anim = AnimatorFactory.getAnimator(animation, _frame);
                anim.addListener(new AnimationEndCallback(callback));
                anim.start();
            } else {
                removeProgressDialog();
                callback.success();
            }
        }
    }

    /**
     * When a frame with the requested id already exists, it is brought to the front instead of
     * being rebuilt, so openFrame also works as a show call for existing frames.
     */
    private class CreateFrameRunner implements Runnable {
        private JSONObject params = null;
        private SuperSummerFragment fragment = null;
        private CallbackContext callbackContext = null;

        public CreateFrameRunner(SuperSummerFragment f, JSONObject p,
                CallbackContext c) {
            this.callbackContext = c;
            this.fragment = f;
            this.params = p;
        }

        @Override
        public void run() {
            String viewId = params.optString(ATTRIBUTE_ID);
            FrameView frame = fragment.getFrameManager().getFrame(viewId);

            final String fragmentId = fragment.getWindowId();

            if (frame == null) {
                // Width and height go through getWidth and getHeight. The offsets are scaled by
                // SummerHelper.getSize, and a missing offset reads as 0.
                JSONObject animation = params.optJSONObject(ATTRIBUTE_ANIMATION);
                String url = params.optString("url");
                boolean showProgress = params.optBoolean("showProgress", false);
                JSONObject pageParam = params.optJSONObject("pageParam");
                String opaque = params.optString("opaque");
                String bgColor = params.optString("bgColor");

                JSONObject position = params.optJSONObject("position");
                String width=getWidth(position.optString("width"));
                String height=getHeight(position.optString("height"));
                int left = SummerHelper.getSize(position.optInt("left"));
                int top = SummerHelper.getSize(position.optInt("top"));
                int right = SummerHelper.getSize(position.optInt("right"));
                int bottom = SummerHelper.getSize(position.optInt("bottom"));


                if (showProgress) {
                    showProgressDialog("");
                }
                // The new scroll view starts INVISIBLE and begins loading at once. The
                // onPageFinished listener added below makes it visible.
                YYScrollView web = YYScrollView.newInstance(
                        cordova.getActivity(), fragment, viewId);

                web.setVisibility(View.INVISIBLE);
                web.loadUrl(url);

                // The page parameter is stored only when present and a fragment exists. Failures
                // while storing it are printed and ignored, so frame creation continues.
                if (pageParam != null && getFragment() != null) {
                    try {
                        SummerRes.addPageParamJson(pageParam);
                        getFragment().setFramePageParam(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // bgColor is parsed by Color.parseColor, for example "#ff0000". Because opaque
                // "false" is applied afterwards, it overrides bgColor with transparent.
                if (!bgColor.equals("")) {
                    web.setBackgroundAll(Color.parseColor(bgColor));
                }

                if ("false".equals(opaque))
                {
                    web.setBackgroundAll(Color.TRANSPARENT);
                }

                // Logs the time elapsed since the startTime field.
                long l = System.currentTimeMillis();
                long time = l - startTime;
                Log.d("time",time+"----1");
                Log.d(TAG, "invisible");

                web.addEventListener("onPageFinished", new OnPageFinishListener(
                        web.getView(), fragmentId, animation, callbackContext));
                web.setRect(left, top, right, bottom, width, height);
                // Registering the frame after setRect makes it reachable by getFrame, so later
                // openFrame, setFrameAttr and closeFrame calls can find it by id.
                fragment.addFrame(viewId, web);

            } else {
                frame.getView().bringToFront();
            }

        }
		/**
		 * An empty height becomes "auto", and "auto" is kept. Any other value is parsed as an
		 * integer, scaled by SummerHelper.getSize and returned as a string. A value such as "50%"
		 * throws NumberFormatException.
		 */
		private String getHeight(String height) {
			if(TextUtils.isEmpty(height))
			{
				return "auto";
			}else if (height.equals("auto"))
			{
				return height;
			} 
				return SummerHelper.getSize(Integer.parseInt(height))+"";
		}
		/**
		 * Same rule as getHeight: empty or "auto" gives "auto", and otherwise the integer is
		 * scaled and turned back into a string.
		 */
		private String getWidth(String width) {
			if(TextUtils.isEmpty(width))
			{
				return "auto";
			}else if (width.equals("auto"))
			{
				return width;
			}
				return SummerHelper.getSize(Integer.parseInt(width))+"";
		}

    }

}
