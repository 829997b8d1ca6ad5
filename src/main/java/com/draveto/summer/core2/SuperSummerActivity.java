/*
 * Base activity that hosts web-app pages in fragments. onCreate first resolves the local web root.
 * If the network is reachable, it builds a layered frame layout and loads a SuperSummerFragment
 * with the subclass's params; otherwise it shows an error image. Meanwhile a background thread
 * removes directories left by an earlier version. The root fragment is kept in mFragment, and most
 * lifecycle, result, menu, state and permission callbacks are passed on to it. Subclasses fill
 * params, and may call showLayout, before calling super.onCreate.
 */
package com.draveto.summer.core2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.runtime.UMNetwork;
import com.draveto.summer.core.R;
import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.FileUtils;
import com.draveto.summer.util.LoadingProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.apache.cordova.CordovaPreferences;
import org.json.JSONObject;

public abstract class SuperSummerActivity extends SupportActivity {

    /**
     * Intent extra key whose non-empty value overrides the web root derived from SummerRes.
     */
    public static  final  String ANDROIDFILEPATH="AndroidFilePath";
    /**
     * Page parameters handed to the root fragment in onCreate; a subclass must set them before
     * calling super.onCreate, as they are read only there.
     */
    protected JSONObject params;
    /**
     * Root fragment that receives forwarded callbacks; stays null when offline or when no matching
     * fragment was restored.
     */
    private SuperSummerFragment mFragment = null;
    /**
     * Read at the start of onCreate; when false, onCreate does nothing beyond super, so
     * showLayout(false) takes effect only if called before that.
     */
    private boolean isShowLayout=true;
    private boolean fullScreen;
    private String statusBarStyle;
    private String androidFilePath;

    private LoadingProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(isShowLayout){

            String androidfile=getIntent().getStringExtra(ANDROIDFILEPATH);
            if (!TextUtils.isEmpty(androidfile)){
                setmAndroidFilePath(androidfile);
            }else {
                File file=new File(SummerRes.getWebAppLoction()+"/www");
                if(file.exists()){
                    setmAndroidFilePath("file://"+SummerRes.getWebAppLoction()+"/www/");
                }
            }

            UMEventArgs arg = new UMEventArgs(this);
            boolean flag = UMNetwork.isAvailable(arg);
            // Network availability decides the whole screen: without it no fragment is created and
            // only the error view is set.
            if(flag == true){
                this.setContentView(getSummerView());
                // A fresh start creates the fragment. After recreation the fragment manager has
                // already restored it into fragment_default, so it is looked up there rather than
                // loaded a second time.
                if(savedInstanceState == null) {
                    mFragment = SuperSummerFragment.newInstance();//新建一个SummerPageFragment
                    mFragment.setParam(params);
                    loadRootFragment(R.id.fragment_default , mFragment);
                } else {
                    Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_default);
                    if (restored instanceof SuperSummerFragment) {
                        mFragment = (SuperSummerFragment) restored;
                    }
                }
            }else{
                this.setContentView(this.getErrorView(),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Old-version cleanup runs off the main thread, since deleting directories may take
            // time; it runs whether or not the network is available.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteOldVersionFile();
                }
            });
            thread.start();
        }
    }

    /**
     * 删除旧的版本文件
     */
    private void deleteOldVersionFile(){
        // The stored value lists old directories joined by ",,,", e.g. "/a,,,/b" splits into "/a"
        // and "/b", and each is deleted. A value without the separator is deleted as one path.
        // Afterwards the key is cleared, whatever the deletions did, so the list is processed only
        // once.
        SharedPreferences sp = this.getSharedPreferences("updataversion", Activity.MODE_PRIVATE);
        String oldFilePath = sp.getString("oldVersionFilePath", "");
        if(!oldFilePath.equals("")){
            String[] oldFilePathes = oldFilePath.split(",,,");

            if(oldFilePathes.length>1){
                for(int i=0; i<oldFilePathes.length; i++){
                    FileUtils.deleteDirectory(oldFilePathes[i]);
                }
            }
            else{
                FileUtils.deleteDirectory(oldFilePath);
            }

            removeOldVersion();
        }
    }

    private void removeOldVersion(){
        SharedPreferences mySharedPreferences = this.getSharedPreferences("updataversion",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("oldVersionFilePath", "");
        // commit writes synchronously, so the empty value is stored before the background thread
        // ends.
        editor.commit();
    }

    /*
     * 获取总体布局
     */
    @SuppressLint("ResourceType")
    protected View getSummerView() {
        // Children stack in add order: the transparent summerLayout at the bottom,
        // fragment_default above it, and the launch image, when shown, on top of both.
        FrameLayout root = new FrameLayout(this);

        FrameLayout fl = new FrameLayout(this);
        fl.setId(R.id.fragment_default);

        FrameLayout subFrameLayout = new FrameLayout(this);
        subFrameLayout.setId(R.id.summerLayout);
        subFrameLayout.setBackgroundColor(Color.TRANSPARENT);

        root.addView(subFrameLayout , ViewGroup.LayoutParams.MATCH_PARENT ,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(fl , ViewGroup.LayoutParams.MATCH_PARENT ,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 添加启动页
        if(showLaunch()){
            final LinearLayout startupPage = new LinearLayout(this);
            // 获取启动页资源
            int resid = getResources().getIdentifier("launch", "drawable", getPackageName());
            // getIdentifier returns 0 when the app has no drawable named launch, so no launch page
            // is added then.
            if(resid > 0){
                startupPage.setBackgroundResource(resid);
                root.addView(startupPage, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);

                // 延时三秒隐藏
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The launch image is only hidden, not removed from root, once the delay
                        // after building the layout has passed.
                        startupPage.setVisibility(View.GONE);
                    }
                }, 3001);
            }
        }

        return root;
    }

    /**
     * 是否显示启动页
     */
    public boolean showLaunch(){
        // Shown by default. Only manifest meta-data SHOW_LAUNCH equal to "hide" turns it off, and
        // a failed package lookup also leaves it shown.
        boolean isShow = true;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if(ai.metaData != null){
                if(ai.metaData.getString("SHOW_LAUNCH") != null && ai.metaData.getString("SHOW_LAUNCH").equals("hide")){
                    isShow = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 获取错误页面
     */
    protected View getErrorView(){

        LinearLayout fl = new LinearLayout(this);
        fl.setBackgroundResource(R.drawable.errornone);
        return fl;
    }

    /**
     *  打开一个新窗口
     */
    public void openWin(){
        // Replaces the root content of fragment_default with a new fragment that has no params.
        SuperSummerFragment subFragment = SuperSummerFragment.newInstance();//新建一个SummerPageFragment
        loadRootFragment(R.id.fragment_default , subFragment);
    }

    /**
     *  在Frame中打开一个新窗口
     */
    public void openWin(int fragId, JSONObject params){
        // Like openWin() but with params and into the given container; fragId must name a
        // container in the current layout.
        SuperSummerFragment subFragment = SuperSummerFragment.newInstance();//新建一个SummerPageFragment
        subFragment.setParam(params);
        loadRootFragment(fragId, subFragment);
    }

    public void showLayout(boolean isShowLayout){
        this.isShowLayout=isShowLayout;
    }

    /**
     *是否全屏
     */
    public boolean getFullScreen(){
        return fullScreen;
    }

    public String getStatusBarStyle() {
        return statusBarStyle;
    }
    public CordovaPreferences getPreferences() {
        // Precondition: the root fragment exists and its frame manager holds a frame named "root".
        // With mFragment null, e.g. when offline, this throws NullPointerException.
        return this.mFragment.getFrameManager().getFrame("root").getWebContainer().getPreferences();
    }

    /**
     * Scans the fragments attached to this activity's fragment manager and returns the first
     * SuperSummerFragment whose window id equals windowid, or null. windowid must not be null,
     * because equals is called on it.
     */
    public SuperSummerFragment getFragmentByWindowID(String windowid){
        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        for(Fragment activeFragment : fragList){
            if(activeFragment instanceof SuperSummerFragment){
                SuperSummerFragment fragment = (SuperSummerFragment)activeFragment;
                if(windowid.equals(fragment.getWindowId()))
                    return fragment;
            }
        }
        return null;
    }

    public String getAndroidFilePath() {
        return androidFilePath;
    }

    void setmAndroidFilePath(String mAndroidFilePath) {
        this.androidFilePath = mAndroidFilePath;
    }

    public LoadingProgressDialog getProgressDialog() {
        // Created lazily and reused, so all callers share one dialog; back dismisses it but
        // touching outside does not.
        if (progressDialog==null){
            progressDialog=new LoadingProgressDialog(this,"");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    /**
     * This and the callbacks below run super and then repeat the call on the root fragment, so its
     * web content sees activity events. Each does nothing extra while mFragment is null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mFragment != null){
            mFragment.onPause();
        }
    }

    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        if(mFragment != null){
            mFragment.onNewIntent(intent);
        }
    }

    protected void onResume() {
        super.onResume();
        if(mFragment != null){
            mFragment.onResume();
        }
    }

    protected void onStop() {
        super.onStop();
        if(mFragment != null){
            mFragment.onStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mFragment != null){
            mFragment.onStart();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(mFragment != null){
            mFragment.onWindowFocusChanged(hasFocus);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        if(mFragment != null){
            mFragment.startActivityForResult(intent, requestCode, options);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(mFragment != null){
            mFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * With a fragment present, its answer is returned and super is not asked.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if(mFragment == null){
            return super.onOptionsItemSelected(item);
        }
        return this.mFragment.onOptionsItemSelected(item);
    }

    /**
     * The fragment writes into outState before super stores the activity's own state.
     */
    protected void onSaveInstanceState(Bundle outState) {
        if(mFragment != null){
            mFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        if(mFragment != null){
            mFragment.onRestoreInstanceState(savedInstanceState, persistentState);
        }
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mFragment != null){
            mFragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        if(mFragment != null){
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns 0 after copying, 1 if oldPath does not exist, and 2 on any exception. The copy reads
     * at most 1444 bytes at a time, so a 3000-byte file takes reads of 1444, 1444 and 112 bytes.
     */
    private static int copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                fs.close();
                inStream.close();
                return 0;
            }
            return 1;
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return 2;
        }
    }
}
