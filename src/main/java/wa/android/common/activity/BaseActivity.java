/*
 * Base activity that the app's screens extend: on creation it registers itself with the App
 * object, raises a pending upgrade prompt, hides the title bar and builds a loading dialog. While
 * resumed it listens for picture-replacement broadcasts and reports page start to two analytics
 * services, and onPause undoes both. Network calls are wrapped in a WARequestVO and handed to the
 * App's network controller. Toasts and alert dialogs go through one main-thread handler, so worker
 * threads can trigger them. The progress helpers keep the shared LoadingDialog from being shown
 * twice.
 */
package wa.android.common.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.galnovex.ma.platform.modul.analytics.MaMobclickAgent;

import java.io.FileNotFoundException;
import java.util.Locale;

import wa.android.common.App;
import wa.android.common.PictureReplaceReceiver;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.common.versioncheck.VersionCheck;
import wa.android.common.versioncheck.VersionInfo;

@SuppressLint("HandlerLeak")
public class BaseActivity extends FragmentActivity {
    //
    // 换图专用
    //
    public static String PICTURE_REPLACE_BOARDCAST_ACTION = "wa.android.lib.picreplacereceiver";

    /**
     * changePicture takes such a key as tag, reads the preference stored under it and treats that
     * value as the name of an app-private image file.
     */
    public static String TYPE_DEFAULT = "default_pic";//默认背景图片
    public static String TYPE_WELCOME = "welcome_pic";
    public static String TYPE_LOGIN = "login_pic";
    public static String TYPE_ABOUT = "about_pic";
    public static String TYPE_LINK = "link_pic";

    public static String ORG_ID = null;

    /**
     * Never assigned here, so it stays false unless a subclass sets it.
     */
    protected boolean isWelcomeActivity;

    public boolean isWelcomeActivity() {
        return isWelcomeActivity;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lcLog("onNewIntent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) this.getApplication()).addActivity(this);

        // When version info is pending, the upgrade prompt is raised here and the stored value is
        // set to null, so the prompt comes from one activity rather than from each one created.
        VersionInfo version = ((App) this.getApplication()).getVersionInfo();

        if (null != version) {

            /**
             * 创建升级提示框
             */
            VersionCheck versionC = new VersionCheck(this);
            versionC.popAlert();

            ((App) this.getApplication()).setVersionInfo(null);
        }
        lcLog("onCreate");
        // requestWindowFeature only takes effect before any content view is set, so subclasses
        // must call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog exists only from here on; the progress helpers throw a NullPointerException
        // if called before onCreate.
        this.progress = new LoadingDialog(this);
    }

    /**
     * Appends a full-width spacer 20 dp tall, converted to pixels with the screen density; at
     * density 2.0 that is 40 px.
     */
    public void addBlankView(ViewGroup viewGroup) {
        View blankView = new View(this);
        blankView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (20 * getResources()
                .getDisplayMetrics().density)));
        blankView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        viewGroup.addView(blankView);
    }


    @Override
    protected void onPause() {
        try {
            // Page end is reported when either label is non-empty, with the name class_name_title;
            // with an empty name and title Orders in OrderActivity this gives
            // OrderActivity__Orders, the same string onResume sends. Analytics errors are caught
            // so they do not stop the pause.
            if (!"".equals(APPLogFunName) ||!"".equals(APPLogFunTitle)){
                MaMobclickAgent.onPageEnd(this, getClass().getSimpleName()+"_"+APPLogFunName+"_"+APPLogFunTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is resumed.
        unregisterReceiver(picReceiver);
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {

        // When the configuration language is Chinese, the default locale is forced to simplified
        // Chinese, which affects later formatting that relies on Locale.getDefault.
        String language = getResources().getConfiguration().locale.getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            Locale.getDefault();
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        }

        try {
            if (!"".equals(APPLogFunName) ||!"".equals(APPLogFunTitle)){
                MaMobclickAgent.onPageStart(this, getClass().getSimpleName()+"_"+APPLogFunName+"_"+APPLogFunTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Register Broadcast Receiver
        IntentFilter filter = new IntentFilter();
        // Picture-replacement broadcasts reach picReceiver only between this call and the
        // unregister in onPause.
        filter.addAction(PICTURE_REPLACE_BOARDCAST_ACTION);
        this.registerReceiver(picReceiver, filter);

        StatService.onResume(this);
        super.onResume();
        lcLog("onResume");
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity call made in onCreate.
        super.onDestroy();
        ((App) this.getApplication()).removeActivity(this);
        lcLog("onDestroy");
    }

    //
    // 换图用
    //
    PictureReplaceReceiver picReceiver = new PictureReplaceReceiver();

    /**
     * An empty or absent preference, a missing file or data that BitmapFactory cannot decode
     * leaves the background unchanged. From API 16 setBackground is used, and
     * setBackgroundDrawable below that.
     */
    @SuppressLint("NewApi")
    protected void changePicture(View mainView, String tag) {
        Bitmap bm = null;
        String fileName = PreferencesUtil.readPreference(this, tag);
        try {
            if (fileName != null && fileName.length() > 0) {
                bm = BitmapFactory.decodeStream(openFileInput(fileName));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mainView.setBackground(new BitmapDrawable(bm));
            } else {
                mainView.setBackgroundDrawable(new BitmapDrawable(bm));
            }
        }
    }

    /**
     * Lifecycle trace under tag ALC, as class name, hash code and message joined by tabs; the hash
     * code tells apart instances of the same class.
     */
    private void lcLog(String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getSimpleName());
        sb.append("\t");
        sb.append(this.hashCode());
        sb.append("\t");
        sb.append(msg);
        Log.d("ALC", sb.toString());
    }

    /**
     * 日志用户行为接口
     */
    protected String APPLogFunTitle = "";
    /**
     * Both labels empty means page start and end are not reported at all.
     */
    protected String APPLogFunName = "";

    /**
     * 网络请求
     *
     * @param action
     * @param requestVO
     */
    public void request(String action, WARequestVO requestVO) {
        ((App) getApplicationContext()).getNetworkController().request(action, requestVO);
    }

    /**
     * Builds a new request around requestListener holding actionVO under reqId, then dispatches it
     * through the App's network controller.
     */
    public void request(String action, String reqId, WAReqActionVO actionVO, RequestListener requestListener) {
        WARequestVO requestVO = new WARequestVO(requestListener);
        requestVO.addWAActionVO(reqId, actionVO);
        ((App) getApplicationContext()).getNetworkController().request(action, requestVO);
    }

    /**
     * 本地网络状态
     *
     * @return 是否有已连接的网络
     */
    public boolean isConnected() {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取网络连接管理的对象
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        // Returns true at the first network reported as CONNECTED; an empty array gives false.
        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches exactly as request(String, WARequestVO) does.
     */
    public void requestInSilence(String action, WARequestVO requestVO) {
        ((App) getApplicationContext()).getNetworkController().request(action, requestVO);
    }

    /**
     * Same steps as the four-argument request overload.
     */
    public void requestInSilence(String action, String reqId, WAReqActionVO actionVO, RequestListener requestListener) {
        WARequestVO requestVO = new WARequestVO(requestListener);
        requestVO.addWAActionVO(reqId, actionVO);
        ((App) getApplicationContext()).getNetworkController().request(action, requestVO);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which the framework does on the main thread. Each message's obj must be a String, shown as a
     * short toast.
     */
    @SuppressLint("HandlerLeak")
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = (String) msg.obj;
            Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 通过handler显示Toast
     *
     * @param msg
     */
    public void toastMsg(String msg) {
        // A null message is dropped rather than queued.
        if (msg != null) {
            Message message = Message.obtain();
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Resolves the string resource, then goes through the null check above.
     */
    public void toastMsg(int msgid) {
        toastMsg(getResources().getString(msgid));
    }


    /**
     * Delegates to the App object's store of shared variables under key.
     */
    @Deprecated
    public void putGlobalVariable(String key, Object object) {
        App share = (App) getApplicationContext();
        share.addGlobalVariable(key, object);
    }

    @Deprecated
    public Object getGlobalVariable(String key) {
        App share = (App) this.getApplication();
        return share.getGlobalVariables(key);
    }

    @Deprecated
    public Object removeGlobalVariable(String key) {
        App share = (App) getApplicationContext();
        return share.removeGlobalVariable(key);
    }

    /**
     * alert
     */
    public void alert(int title, int msg, int btn, OnClickListener listener) {
        // Resolves msg from resources and defers to the String overload.
        alert(title, getResources().getText(msg).toString(), btn, listener);
    }

    public void alert(final int title, final String msg, final int btn, final OnClickListener listener) {
        // Posted to the main-thread handler so the dialog is built and shown there, whatever
        // thread calls alert.
        handler.post(new Runnable() {

            @Override
            public void run() {
                AlertDialog alert = new AlertDialog.Builder(BaseActivity.this).create();
                // A title of -1 means no title, and a null msg means no message body.
                if (title != -1) {
                    alert.setTitle(title);
                }
                if (msg != null) {
                    alert.setMessage(msg);
                }
                alert.setButton(AlertDialog.BUTTON_POSITIVE,
                        getResources().getText(btn),
                        listener == null ? new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        } : listener);
                alert.show();
            }
        });
    }

    /**
     * Both default to false; a subclass overrides them to flag itself.
     */
    public boolean isSystemActivity() {
        return false;
    }

    public boolean isEscapeActivity() {
        return false;
    }

    //进度条的显示
    protected LoadingDialog progress = null;

    public void showProgress() {
        // Skipped when the dialog is already up, so repeated calls do not stack dialogs.
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    public void showProgress(boolean cancelable) {
        if (!progress.isShowing()) {
            progress.show(cancelable);
        }
    }

    public void showProgress(String msg) {
        // The message is set only while the dialog is hidden, so a new message passed while it is
        // showing is ignored.
        if (!progress.isShowing()) {
            progress.setMessage(msg);
            progress.show();
        }
    }

    public void showProgress(int resid) {
        String msg = getResources().getText(resid).toString();
        showProgress(msg);
    }

    public void hideProgress() {
        // Dismisses without checking whether the dialog is showing, unlike the show helpers.
        progress.dismiss();
    }

}
