/*
 * Hosts a web page in a fragment and opens, shows and closes further page windows as fragments on
 * the Fragmentation back stack. Each instance wraps a YYFrameView, registered as "root" in a
 * FrameViewManager, inside a FrameLayout, and forwards lifecycle, result, menu and permission
 * callbacks to it. openWindow builds a new fragment and loads its URL, then either adds it hidden
 * (the default) or starts it at once. When its page reports onPageFinished it may call showWindow,
 * which looks up the fragment registered under a tag built from class name, window id and
 * "hideframe", moves that fragment's view into a fresh fragment and starts it. Window look (full
 * screen, status bar, orientation) is resolved in onCreateView from the fragment's param, falling
 * back to manifest meta-data, and one progress dialog is shared by all instances through static
 * fields.
 */
package com.draveto.summer.core2;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galnovex.uap.um.animation.AnimatorFactory;
import com.draveto.summer.SystemBarTintManager;
import com.draveto.summer.control.YYFrameView;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.FrameViewManager;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.AnimationEndCallback;
import com.draveto.summer.util.LoadingProgressDialog;
import com.draveto.summer.util.SummerHelper;

import java.io.File;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * showWindow, openWindow and closeWindow each post a Runnable inner class to the host activity's
 * UI thread, where fragment transactions and view changes are made.
 */
public class SuperSummerFragment extends SupportFragment implements
        SummerInvoker
{


    public static final String SUCCESS = "success";
    public static final String PAGE_PARAM = "pageParam";
    private static final String TAG = SuperSummerFragment.class.getName();

    /**
     * Host activity, set in onAttach or by startFragmentAfterWebView before the fragment is
     * attached; most methods cast it to SuperSummerActivity, so the host must be one.
     */
    protected Activity _ctx = null;
    /**
     * Keyed frame registry; the page view is kept under "root", and addFrame/removeFrame keep it
     * in step with the children of mRootView.
     */
    protected FrameViewManager _frames = null;

    protected YYFrameView frameView = null;
    /**
     * Container returned from onCreateView; when already set by startFragmentAfterWebView or
     * newInstance(hideFragment) it is reused rather than rebuilt.
     */
    protected FrameLayout  mRootView;
    protected String  mUrl = null;
    private String mpageParam = null;
    private JSONObject frameParam;
        
    /**
     * Window settings start as "false" and are overwritten by setWindAttr each time onCreateView
     * runs; screenOrientation stays null until then.
     */
    private String fullScreen = "false";
    private String statusBarAppearance = "false";
    private String statusBarStyle = "false" ;
    private String screenOrientation;
    /**
     * Set true on a hidden fragment once ShowWindowRunner has pushed a visible copy with isKeep,
     * so a later showWindow for the same tag does nothing.
     */
    private  boolean isShow = false;
    
    /**
     * Delegates to the host activity; throws ClassCastException if _ctx is not a
     * SuperSummerActivity and NullPointerException before _ctx is set.
     */
    public String getmAndroidFilePath()
    {
        return ((SuperSummerActivity)_ctx).getAndroidFilePath();
    }
    public void setShow(boolean isShowTemp){
    	this.isShow = isShowTemp;
    }
    public boolean getShow(){
    	return this.isShow;
    }
    public String getScreenOrientation(){
    	return screenOrientation;
    }
    public String getStatusBarStyle(){
    	return statusBarStyle;
    }
    public String getStatusBarAppearance(){
    	return statusBarAppearance;
    }
    
    public String getFullScreen(){
    	return fullScreen;
    }

    private JSONObject param;

    /**
     * Returns param's "pageParam" as a string: optString gives "" for a missing key and the text
     * form of a JSON object value; "" when no param was set.
     */
    public String getPageParam()
    {
        if(param!=null){
            return param.optString("pageParam");
        }
        return "";
    }

    /**
     * The arguments bundle stays empty; configuration is passed through setParam instead.
     */
    public static SuperSummerFragment newInstance()
    {
        Bundle args = new Bundle();

        SuperSummerFragment fragment = new SuperSummerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the already loaded view of a hidden fragment to a new fragment so the page is shown
     * without reloading; only mRootView is carried over, while frameView and _frames of the new
     * fragment stay null.
     */
    public static SuperSummerFragment newInstance(SuperSummerFragment hideFragment)
    {
        SuperSummerFragment fragment = new SuperSummerFragment();
        //将隐藏的hideFragment中的view放到fragment中
        View v = hideFragment.mRootView;

        // A View may have only one parent, so it is detached first; otherwise adding it to the new
        // fragment's container would throw IllegalStateException.
        if (v.getParent() != null)
        {
            ((ViewGroup) v.getParent()).removeView(v);
        }

        fragment.mRootView = hideFragment.mRootView;
        return fragment;
    }

    public void setParam(JSONObject param)
    {
        this.param = param;
    }

    public JSONObject getParam()
    {
        // Never returns null: a missing param yields a new empty object, which is not stored, so
        // changes made to it are lost.
        return param == null ? new JSONObject() : param;
    }

    public void setFramePageParam(JSONObject param)
    {
        this.frameParam = param;
    }

    public String getFramePageParam()
    {
        if (frameParam != null)
        {
            return frameParam.optString("pageParam");
        }
        return "";
    }

    /**
     * Builds the view of a new window before the fragment is started, then starts it from parent:
     * with creat it is added hidden into app_fragment_root_frame, otherwise it is pushed (isKeep)
     * or replaces the parent (startWithPop). The onPageFinished listener then shows it when show
     * is true and closes the progress dialog. Returns the root container that onCreateView later
     * reuses.
     */
    public View startFragmentAfterWebView(Activity ctx, final SuperSummerFragment parent, boolean isKeep,boolean creat, boolean show){

        Log.d(TAG, "init Fragment View");
        _ctx = ctx;
        mRootView = new FrameLayout(ctx);
        _frames = new FrameViewManager(ctx);

        frameView = YYFrameView.newInstance(ctx, this, "root");
        if (param != null)
        {
            File file = new File(SummerRes.getWebAppLoction() + "/www");
            if (file.exists())
            {

                String _mainActivityPath = "file://" + SummerRes.getWebAppLoction() + "/www/";
                ((SuperSummerActivity)ctx).setmAndroidFilePath(_mainActivityPath);
            }
            frameView.loadUrl(param.optString("url"));
        }
        else
        {
            frameView.loadUrl(null);
        }
        JSONObject pageParam = param.optJSONObject(PAGE_PARAM);
        if(pageParam != null){
            SummerRes.addPageParamJson(pageParam);
        }
        _frames.addFrame("root", frameView);
        mRootView.addView(frameView.getView());

        if(creat){
            parent.mFragmentation.startHideFragment(R.id.app_fragment_root_frame, this);
            // Measured from SummerRes.startTime, which OpenWindowRunner resets when the window is
            // requested.
            long time = System.currentTimeMillis() - SummerRes.startTime;
            Log.d("openWindow", time + "=============creatEnd");
        }else if(isKeep){
            parent.start(this);
        }else{
            parent.startWithPop(this);
        }
        // The listener's enclosing instance is this new fragment, so showWindow runs with this
        // fragment's own param and window id.
        frameView.addEventListener("onPageFinished", new StartFragmentListener(parent, this, isKeep, show));
        return mRootView;
    }

    /**
     * On page finish it runs showWindow on the enclosing fragment when show is true, then always
     * removes the shared progress dialog; of its fields only show is read in doEvent.
     */
    private class StartFragmentListener implements UIContainerListener{

        private SuperSummerFragment fragment = null;
        private SuperSummerFragment parent = null ;
        private int container;
        private boolean isKeep = false;
        private boolean show = true;
        public StartFragmentListener(SuperSummerFragment p, SuperSummerFragment f, boolean keep, boolean show){
            fragment  = f;
            isKeep = keep;
            parent = p;
            this.container = container;
            this.show = show;
        }

        @Override
        public void doEvent(Object... args) {
            if (show)
                showWindow(param, null);
            removeProgressDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup _container, @Nullable Bundle savedInstanceState) {
        setWindAttr(null);
        if(mRootView==null){
            Activity ctx = getActivity();
            mRootView = new FrameLayout(ctx);
            mRootView.setVisibility(View.INVISIBLE);
            _frames = new FrameViewManager(ctx);
            frameView = YYFrameView.newInstance(ctx, this, "root");
            if (param != null)
            {
                frameView.loadUrl(param.optString("url"));
            }
            else
            {
                frameView.loadUrl(null);
            }
            frameView.addEventListener("onPageFinished", new UIContainerListener() {
                @Override
                public void doEvent(Object... args) {
                    mRootView.setVisibility(View.VISIBLE);
                }
            });
            _frames.addFrame("root", frameView);
            mRootView.addView(frameView.getView());
        }

        return mRootView;
    }

    /**
     * Each setting comes from param and falls back to the manifest meta-data entry of the same
     * name when empty; optString returns "" for a missing key, so absent and empty values are
     * treated alike.
     */
    private void setWindAttr(final String result){
        if(param !=null){

                fullScreen = param.optString("fullScreen") ;
                if(fullScreen.equals("")){
                    fullScreen = getMetaDataValue("fullScreen") ;
                }

                statusBarAppearance =param.optString("statusBarAppearance");
                if(statusBarAppearance.equals("")){
                    statusBarAppearance = getMetaDataValue("statusBarAppearance") ;
                }
                
                screenOrientation =param.optString("screenOrientation");
                if(screenOrientation.equals("")){
                    screenOrientation = getMetaDataValue("screenOrientation") ;
                }
                
                statusBarStyle = param.optString("statusBarStyle");
                if(statusBarStyle.equals("")){
                    statusBarStyle = getMetaDataValue("statusBarStyle") ;
                }
                
        }else{

            fullScreen = this.getMetaDataValue("fullScreen") ;
            statusBarAppearance = getMetaDataValue("statusBarAppearance") ; //状态栏是否可见,默认为true可见(true,false)
            screenOrientation = getMetaDataValue("screenOrientation") ;     //landscape(横屏不响应传感器);default(默认);  portrait（竖屏不响应传感器）
            statusBarStyle = getMetaDataValue("statusBarStyle") ; // light(状态栏前景色变白色);  dark( 状态栏前景色是黑色)

        }

        // An unset appearance means a visible status bar; only the exact string "false" hides it,
        // by adding FLAG_FULLSCREEN.
        if(TextUtils.isEmpty(statusBarAppearance)){
            statusBarAppearance = "true";
        }
        if("false".equals(statusBarAppearance)){
            setNoStatus();
        }

        // Only "landscape" and "portrait" lock the orientation; any other value, including
        // "default", leaves the activity's current request unchanged.
        if(!TextUtils.isEmpty(screenOrientation)){
            if("landscape".equals(screenOrientation)){
                ((SuperSummerActivity)_ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if("portrait".equals(screenOrientation)){
                ((SuperSummerActivity)_ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Window flags belong to the shared activity window, so "false" clears full-screen and
        // translucent status flags that an earlier window may have set.
        if("false".equals(fullScreen)){
            _ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            _ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On KitKat and later, fullScreen "true" with a visible status bar lets content draw under
        // a translucent, transparently tinted status bar. Example: param {"fullScreen":"true"}
        // with no statusBarAppearance anywhere resolves appearance to "true" and takes this path.
        if(!TextUtils.isEmpty(fullScreen)&&"true".equals(fullScreen)&&"true".equals(statusBarAppearance)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                _ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
                tintManager.setStatusBarTintEnabled(true);
                // On Marshmallow and later, "light" sets only LAYOUT_FULLSCREEN, keeping light
                // status bar icons, while "dark" adds LIGHT_STATUS_BAR for dark icons;
                // setSystemUiVisibility replaces any earlier visibility flags.
                if(!TextUtils.isEmpty(statusBarStyle)&&"light".equals(statusBarStyle)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        _ctx.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }else if(!TextUtils.isEmpty(statusBarStyle)&&"dark".equals(statusBarStyle)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        _ctx.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
                tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            }
        }

    }

    /**
     * 读取app配置文件中预设值
     */
    private String getMetaDataValue(String name) {
        Object value = null;
        PackageManager packageManager = getActivity().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
                // Without GET_META_DATA metaData is null and every lookup returns "".
                applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(),PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                        value = applicationInfo.metaData.get(name);
                }
        } catch (PackageManager.NameNotFoundException e) {
                Log.e("SummerActivity", "Could not read the name in the manifest file.");
        }
        if(value == null){
                Log.d("SummerActivity", "The name '" + name + "' is not defined in the manifest file's meta data.");
                return "";
        }
        // Non-string meta-data comes back as its toString text, e.g. a boolean true becomes
        // "true", which the string comparisons in setWindAttr rely on.
        return value.toString();
    }

    /**
     * 透明状态栏
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
    	Window win = ((SuperSummerActivity)_ctx).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Fragment 全屏实现
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setNoStatus() {
        WindowManager.LayoutParams attrs = ((SuperSummerActivity)_ctx).getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;     //window_fullscreen
        ((SuperSummerActivity)_ctx).getWindow().setAttributes(attrs);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _ctx = activity;
        SummerHelper.init(_ctx);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Fragments whose tag contains "hideframe" are hidden preload copies and pass no lifecycle
        // calls to their frame view; onResume, onStart, onStop and onDestroy follow the same rule.
        // getTag() must be non-null.
        if (!getTag().contains("hideframe")) {
            if(frameView!=null){
                frameView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getTag().contains("hideframe")) {
            if(frameView!=null){
                frameView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!getTag().contains("hideframe")) {
        	if(frameView!=null){
        		frameView.onStop();
        	}
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!getTag().contains("hideframe")) {
        	if(frameView!=null){
        		frameView.onStart();
        	}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!getTag().contains("hideframe")){
            if(frameView!=null){
                frameView.removeAllViews();
                frameView.onDestroy();
            }

        }
        // Unless the window is cached, the hidden preload fragment with the matching tag goes with
        // it; any exception from the removal is swallowed.
        if(!getCached()){
            String tag = this.getClass().getName() + this.getWindowId() + "hideframe";
            try{
                mFragmentation.remove(tag);
            }catch (Exception e ){
            }
            
        }        
    }

    /**
     * Unlike the lifecycle methods, the result, menu, permission and focus forwards below do not
     * check frameView for null.
     */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        frameView.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        frameView.onActivityResult(requestCode,resultCode,intent);
    }

    public void onPrepareOptionsMenu(Menu menu){
        frameView.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        return frameView.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // frameView can be null here, e.g. for a fragment built by newInstance(hideFragment).
        if(frameView!= null)
            frameView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if(frameView!= null)
            frameView.onConfigurationChanged(newConfig);
    }
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        frameView.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    public void loadUrl(String url)
    {
        frameView.loadUrl(url);
    }


    public FrameViewManager getFrameManager()
    {
        return _frames;
    }

    @Override
    public void showWindow(JSONObject options, CallbackContext callbackContext)
    {
    	// Logs elapsed time since the open request, then posts ShowWindowRunner, since fragment
    	// transactions must run on the UI thread.
    	long time = System.currentTimeMillis() - SummerRes.startTime;
        Log.d("openWindow", time + "===========showWindow");
        _ctx.runOnUiThread(new ShowWindowRunner(options));
    }

    @Override
    public void openWindow(JSONObject params, CallbackContext callback)
    {
        ((SuperSummerActivity)_ctx).runOnUiThread(new OpenWindowRunner(params));
    }

    @Override
    public void closeWindow(JSONObject params, CallbackContext callback)
    {
        SuperSummerFragment.this._ctx.runOnUiThread(new CloseWindowRunner(params));
    }
    private class CloseWindowRunner implements Runnable{
        private JSONObject params = null;

        public CloseWindowRunner(JSONObject p){ this.params = p; }
        @Override
        public void run() {
            // With null params the top fragment is popped and popTo still runs afterwards; with
            // params only popTo runs, using this fragment's class, window id and false.
            if(params == null){
                pop();
            }
            popTo(SuperSummerFragment.this.getClass(), SuperSummerFragment.this.getWindowId(), false);
        }
    }

    /**
     * Turns a hidden preloaded window into a visible one. The passed options only gate the run, so
     * null does nothing; the hidden fragment's own param drives the rest.
     */
    private class ShowWindowRunner implements Runnable{
        private JSONObject params = null;
        public ShowWindowRunner(JSONObject p){
            this.params = p;
        }

        @Override
        public void run(){

            if (params != null) {
                // Same tag format as in onDestroy, e.g. window id "detail" gives
                // com.draveto.summer.core2.SuperSummerFragmentdetailhideframe.
                String tag = SuperSummerFragment.this.getClass().getName() + SuperSummerFragment.this.getWindowId() + "hideframe";
                FragmentManager fm = ((SuperSummerActivity)_ctx).getSupportFragmentManager();
                final SuperSummerFragment hideFragment = (SuperSummerFragment)fm.findFragmentByTag(tag);
                // Nothing happens when no fragment has that tag or it has already been shown.
                if(hideFragment != null && hideFragment.getShow() == false){
                    params = hideFragment.getParam();
                    final SuperSummerFragment showFragment = SuperSummerFragment.newInstance(hideFragment);
                    showFragment.setParam(params);
                    boolean isKeep = params.optBoolean("isKeep", true);
                    // The copy keeps the window id, so a later lookup builds the same tag, and
                    // takes the cached flag of the fragment running this.
                    showFragment.setWindowId(hideFragment.getWindowId());
                    showFragment.setCached(SuperSummerFragment.this.cached);

                    //设置动画
                    SuperSummerActivity ctx = (SuperSummerActivity)_ctx;
                    // The animator is set on the activity before the start call so that transition
                    // uses it; a missing animation or type "none" gives ("none","none","0"),
                    // otherwise type, subType and duration pass through as strings, "" for any
                    // missing key.
                    JSONObject animation = params.optJSONObject("animation");
                    if (animation != null)
                    {
                        String type = animation.optString("type");
                        if (type.equals("none")) {
                            DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                            fragmentAnimator.setAnimation("none", "none", "0");
                            ctx.setFragmentAnimator(fragmentAnimator);
                        } else {
                            String subType = animation.optString("subType");
                            String duration = animation.optString("duration");
                            DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                            fragmentAnimator.setAnimation(type, subType, duration);
                            ctx.setFragmentAnimator(fragmentAnimator);
                        }
                    } else {
                        DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                        fragmentAnimator.setAnimation("none", "none", "0");
                        ctx.setFragmentAnimator(fragmentAnimator);
                    }


                    // With isKeep, the default, the copy is pushed and the hidden fragment marked
                    // shown; otherwise the copy replaces the fragment running this.
                    if (isKeep) {
                        hideFragment.setShow(true);
                        SuperSummerFragment.this.start(showFragment);
                    }else{
                        SuperSummerFragment.this.startWithPop(showFragment);
                    }
                    long time = System.currentTimeMillis() - SummerRes.startTime;
                    Log.d("openWindow", time + "===========showWindowEnd");
                }
            }
        }
    }
    /**
     * Reads create (default true), isKeep (true), showProgress (false), show (false), url, id
     * ("noname"), cached (false) and animation from the options, then preloads the new fragment
     * through startFragmentAfterWebView; params must not be null.
     */
    private class OpenWindowRunner implements Runnable{
        private JSONObject params = null;

        public OpenWindowRunner(JSONObject p){
            this.params = p;
        }

        @Override
        public void run() {

            // Resetting startTime makes later openWindow logs measure from this request, so the
            // time logged just below is about 0.
            SummerRes.startTime = System.currentTimeMillis();
            long time = System.currentTimeMillis() - SummerRes.startTime;
            Log.d("openWindow", time + "===========creat");

            SuperSummerFragment fragment = SuperSummerFragment.newInstance();
            fragment.setParam(params);
            boolean creat = params.optBoolean("create", true);
            boolean isKeep = params.optBoolean("isKeep", true);
            boolean showProgress = params.optBoolean("showProgress", false);
            boolean show = params.optBoolean("show", false);//是否默认加载完后显示
            String url = params.optString("url");
            // Any URL starting with "http", https included, is always shown after loading; a
            // relative page such as "index.html" keeps the show option.
            if(url.startsWith("http")){//http地址加载完后总是显示
                show = true;
            }
            SuperSummerActivity ctx = (SuperSummerActivity)_ctx;

            String id = params.optString("id", "noname");
            //设置id
            fragment.setWindowId(id);
            //设置缓存
            fragment.setCached(params.optBoolean("cached", false));
            // The dialog is closed by StartFragmentListener once the page finishes.
            if(showProgress){
                SuperSummerFragment.this.showProgressDialog("");
            }
            // Animation is only configured when the fragment is started at once; the final choice
            // is none/none/0 for a missing animation or type "none", else the given type, subType
            // and duration.
            if (!creat){
                // 提供默认的动画
                JSONObject animation = params.optJSONObject("animation");
                if (animation != null){
                    String type = animation.optString("type");
                    String subType = animation.optString("subType");
                    String duration = animation.optString("duration");
                    DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                    fragmentAnimator.setAnimation(type, subType, duration);
                    ctx.setFragmentAnimator(fragmentAnimator);
                }else{
                    DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                    fragmentAnimator.setAnimation("none","none","0");
                    ctx.setFragmentAnimator(fragmentAnimator);
                }

                if(animation!=null){
                    String type = animation.optString("type");
                    if(type.equals("none")){
                        DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                        fragmentAnimator.setAnimation("none","none","0");
                        ctx.setFragmentAnimator(fragmentAnimator);
                    }else{
                        String subType = animation.optString("subType");
                        String duration = animation.optString("duration");
                        DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                        fragmentAnimator.setAnimation(type, subType, duration);
                        ctx.setFragmentAnimator(fragmentAnimator);
                    }
                }else{
                    DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();
                    fragmentAnimator.setAnimation("none","none","0");
                    ctx.setFragmentAnimator(fragmentAnimator);
                }
            }

            // This fragment is passed as parent, so the new window is started from this fragment.
            fragment.startFragmentAfterWebView(ctx, SuperSummerFragment.this, isKeep, creat, show);
        }
    }


    /**
     * Frames added later are drawn above the root page because FrameLayout stacks children in add
     * order; this touches views directly, so it must be called on the UI thread.
     */
    public void addFrame(String frameUrl, FrameView frameView)
    {
        _frames.addFrame(frameUrl, frameView);
        mRootView.addView(frameView.getView());
    }
    /**
     * Unknown ids do nothing. The registry entry goes at once while the view removal is posted, so
     * the view can stay on screen briefly after getFrame stops returning it.
     */
    public void removeFrame(String id)
    {
        final FrameView frame = _frames.getFrame(id);
        if(frame != null){
            _frames.removeFrame(id);
            _ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRootView.removeView(frame.getView());
                }
            });
        }
    }



    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {

    }

    public void onWindowFocusChanged (boolean hasFocus){
    	frameView.onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * 显示进度条
     */
    private static LoadingProgressDialog progressDialog = null;
    /**
     * A dialog is bound to the activity it was built with, so a new one is made when a fragment in
     * another activity asks for it.
     */
    private static Activity progressDialogOwner = null;

    public void showProgressDialog(String message)
    {
        // The message is used only when a new dialog is built; a dialog already showing is closed
        // and reopened, and the text passed to show is always empty.
        if (progressDialog == null || progressDialogOwner != _ctx)
        {
            progressDialog = new LoadingProgressDialog(_ctx, message);
            progressDialogOwner = _ctx;
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing())
        {
            progressDialog.removeProgressDialog();
        }
        progressDialog.showProgressDialog("");
    }

    /**
     * 取消进度条
     */
    public void removeProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.removeProgressDialog();
        }
    }

    /**
     * Makes the frame visible, then plays the animator built from the animation JSON and reports
     * through AnimationEndCallback, or calls success at once when the animation is null or empty;
     * callback must be non-null.
     */
    private static class OnPageFinishListener implements UIContainerListener{
        private JSONObject animation = null;
        private CallbackContext callback = null;
        private View _frame = null;
        public OnPageFinishListener(View frame, JSONObject anim, CallbackContext cb){
            _frame = frame;
            animation = anim;
            callback = cb;
        }

        @Override
        public void doEvent(Object... args) {
            _frame.setVisibility(View.VISIBLE);
            if(animation != null && animation.length()>0){
                Animator anim = AnimatorFactory.getAnimator(animation,_frame);
                anim.addListener(new AnimationEndCallback(callback));
                anim.start();
            }else{
                callback.success();
            }
        }
    }

}
