/*
 * Abstract base fragment that gives each screen a shared lifecycle, and subclasses supply the
 * layout through getLayoutId and finish setup in onmCreateView. onAttach caches the host activity
 * in mactivity, and nearly every other method relies on it. onCreateView inflates the layout,
 * shows a pending version alert once, creates the loading dialog and switches the default locale
 * to simplified Chinese when the resources report Chinese. onResume and onPause pair page
 * statistics calls with registering and unregistering the picture-replace receiver. Toasts and
 * alerts are routed through one handler, and network calls are handed to the application's network
 * controller.
 */
package wa.android.marketingcam.Fragement.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The handler below is an anonymous inner class, so this suppresses the lint warning about it
 * holding the fragment.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseFragement extends Fragment {

    /**
     * Intent action the picture-replace receiver is registered for in onResume.
     */
    public static String PICTURE_REPLACE_BOARDCAST_ACTION = "wa.android.lib.picreplacereceiver";
    /**
     * Preference keys that can be passed to changePicture as the type, whose stored value is a
     * file name.
     */
    public static String TYPE_DEFAULT = "default_pic";
    public static String TYPE_WELCOME = "welcome_pic";
    public static String TYPE_LOGIN = "login_pic";
    public static String TYPE_ABOUT = "about_pic";
    public static String TYPE_LINK = "link_pic";
    public static String ORG_ID = null;
    /**
     * Not assigned anywhere in this class, so it stays false unless a subclass sets it.
     */
    protected boolean isWelcomeActivity;
    /**
     * Set in onAttach; the dialogs, requests, receiver and toasts all go through it, so none of
     * them may run before attach.
     */
    protected Activity mactivity;
    protected LoadingDialog progress = null;
    /**
     * When both strings stay empty, onResume and onPause skip the page statistics calls.
     */
    protected String APPLogFunTitle = "";
    protected String APPLogFunName = "";

    //背景图片替换watch广播
    PictureReplaceReceiver picReceiver = new PictureReplaceReceiver();

    public boolean isWelcomeActivity() {
        return isWelcomeActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mactivity = activity;
    }

    /**
     * Every message is shown as a short toast, so msg.obj must be a String; toastMsg sends these
     * and alert posts its dialog here.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(mactivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Layout resource inflated by onCreateView.
     */
    public abstract int getLayoutId();

    protected View mView = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        mView = inflater.inflate(getLayoutId(), container, false);

        // A pending version info is shown once and then cleared, so later screens do not pop the
        // same alert again.
        VersionInfo version = ((App) mactivity.getApplication()).getVersionInfo();
        if (version != null) {
            VersionCheck versionC = new VersionCheck(mactivity);
            versionC.popAlert();
            ((App) mactivity.getApplication()).setVersionInfo(null);
        }


        lcLog("onCreate");
        // A new dialog is made for each view, and every showProgress and hideProgress call needs
        // it to exist.
        progress = new LoadingDialog(mactivity);

        String language = getResources().getConfiguration().locale.getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            Locale locale = Locale.getDefault();// 获取当前的语言环境
            // Only the assigned constant reaches setDefault; the value read from getDefault on the
            // line above is discarded.
            locale = Locale.SIMPLIFIED_CHINESE;// 如果是中文
            Locale.setDefault(locale);
        }
        // Called last, after mView and progress are set, so subclasses can use both.
        onmCreateView();
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Subclass hook for building the screen once mView is inflated.
     */
    public abstract void onmCreateView();


    /**
     * Appends a full-width grey spacer 20 dp tall; at density 1.5 that is 30 px, and the int cast
     * drops any fraction.
     */
    public void addBlankView(ViewGroup container) {
        View blankView = new View(mactivity);
        blankView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (20 * getResources().getDisplayMetrics().density)));
        blankView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        container.addView(blankView);
    }


    @Override
    public void onPause() {
        //页面统计
        try {
            // The page name joins class name, function name and title, so APPLogFunName "Orders"
            // with an empty title gives "MyFragment_Orders_".
            if (!"".equals(APPLogFunName) || !"".equals(APPLogFunTitle)) {
                MaMobclickAgent.onPageEnd(mactivity, this.getClass()
                        .getSimpleName() + "_" + APPLogFunName + "_" + APPLogFunTitle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches the registration in onResume.
        mactivity.unregisterReceiver(picReceiver);
        StatService.onPause(mactivity);
        super.onPause();

    }

    @Override
    public void onResume() {

        // 设置语言同步
        String language = getResources().getConfiguration().locale.getLanguage();

        if ("zh".equalsIgnoreCase(language)) {
            Locale locale = Locale.getDefault();// 获取当前的语言环境
            locale = Locale.SIMPLIFIED_CHINESE;// 如果是中文
            Locale.setDefault(locale);
        }

        //页面统计
        try {
            if (!"".equals(APPLogFunName) || !"".equals(APPLogFunTitle)) {
                MaMobclickAgent.onPageStart(mactivity,
                        this.getClass().getSimpleName()
                                + "_" + APPLogFunName + "_" + APPLogFunTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // reg pic replace receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(PICTURE_REPLACE_BOARDCAST_ACTION);
        // Registered on the activity, so it must stay paired with the unregister in onPause.
        mactivity.registerReceiver(picReceiver, filter);

        StatService.onResume(mactivity);
        super.onResume();
        lcLog("onResume");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        lcLog("onDestroy");
    }


    @SuppressLint("NewApi")
    protected void changePicture(final View view, String type) {
        Bitmap bm = null;
        // The stored preference is a file name inside the app's private files directory, which is
        // why openFileInput opens it.
        String pathName = PreferencesUtil.readPreference(mactivity, type);
        try {
            if (pathName != null && (pathName.length() > 0)) {
                bm = BitmapFactory.decodeStream(mactivity.openFileInput(pathName));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing preference or file leaves bm null and the current background unchanged.
        if (bm != null) {
            // setBackground exists from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new BitmapDrawable(bm));
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(bm));
            }
        }
    }

    /**
     * Writes class name, instance hash and lifecycle stage, tab separated, under the "ALC" tag so
     * separate instances can be told apart.
     */
    private void lcLog(String lc) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getSimpleName());
        sb.append("\t");
        sb.append(this.hashCode());
        sb.append("\t");
        sb.append(lc);
        Log.d("ALC", sb.toString());
    }


    //=======================================================
    //               网络相关：start
    //=======================================================


    //各种request

    public void request(String url, WARequestVO requestVO) {
        ((App) mactivity.getApplicationContext()).getNetworkController().request(url, requestVO);
    }

    /**
     * Wraps a single action under componentId in a new request tied to the listener, then sends it
     * through the app's network controller.
     */
    public void request(String url, String componentId, WAReqActionVO actionVO, RequestListener listener) {
        WARequestVO requestVO = new WARequestVO(listener);
        requestVO.addWAActionVO(componentId, actionVO);
        ((App) mactivity.getApplicationContext()).getNetworkController().request(url, requestVO);
    }

    //检测网络连接有没有

    public boolean isConnected() {
        // Returns true as soon as any reported network is in the CONNECTED state; an empty array
        // returns false.
        boolean flag;
        ConnectivityManager connectivityManager = (ConnectivityManager) mactivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        for (int i = 0; i < networkInfo.length; i++) {
            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                flag = true;
                return flag;
            }
        }
        flag = false;
        return flag;
    }



    //============================================================
    //            网络相关：END
    //============================================================

    public void requestInSilence(String url, WARequestVO requestVO) {
        ((App) mactivity.getApplicationContext()).getNetworkController().request(url, requestVO);
    }


    /**
     * Builds and sends the request the same way as the four-argument request; neither method
     * touches the progress dialog.
     */
    public void requestInSilence(String url, String componentId, WAReqActionVO actionVO, RequestListener listener) {

        WARequestVO requestVO = new WARequestVO(listener);
        requestVO.addWAActionVO(componentId, actionVO);

        ((App) mactivity.getApplicationContext()).getNetworkController().request(url, requestVO);
    }

    //弹出消息
    public void toastMsg(String msgText) {
        // A null text is dropped without showing anything.
        if (msgText != null) {
            Message msg = Message.obtain();
            msg.obj = msgText;
            handler.sendMessage(msg);
        }
    }

    /**
     * Resolves the string resource and then goes through the same handler path.
     */
    public void toastMsg(int stringId) {
        toastMsg(getResources().getString(stringId));
    }

    /**
     * 添加应用变量
     *
     * @param key
     * @param value
     */
    @Deprecated
    public void putGlobalVariable(String key, Object value) {
        ((App) mactivity.getApplicationContext()).addGlobalVariable(key, value);
    }

    /**
     * 获取应用变量
     *
     * @param key
     * @return
     */
    @Deprecated
    public Object getGlobalVariable(String key) {
        // Looks the value up in the shared map held by the App instance, so it is visible to every
        // screen.
        App app = (App) mactivity.getApplication();
        return app.getGlobalVariables(key);
    }

    /**
     * 删除应用变量
     *
     * @param key
     * @return
     */
    @Deprecated
    public Object removeGlobalVariable(String key) {
        // Returns whatever the App reports for the removed key.
        return ((App) mactivity.getApplicationContext()).removeGlobalVariable(key);
    }


    /**
     * 通用dialog
     *
     * @param title      标题ID
     * @param content    内容ID
     * @param btnCaption 按钮文字ID
     * @param listener   事件监听器, 如果为空时, 默认点击按钮关闭对话框
     */
    public void alert(final int title, final int content, final int btnCaption, final DialogInterface.OnClickListener listener) {
        // Resolves the content resource to text and delegates to the String overload.
        this.alert(title, getResources().getText(content).toString(), btnCaption, listener);
    }


    /**
     * 通用dialog
     *
     * @param title    标题ID
     * @param content  内容
     * @param listener 事件监听器, 如果为空时, 默认点击按钮关闭对话框
     */
    public void alert(final int title, final String content, final int btnCaption, final DialogInterface.OnClickListener listener) {
        // The dialog is built and shown inside the handler, not on the caller's stack.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(mactivity).create();
                // Passing -1 as title leaves the dialog without a title, and a null content leaves
                // it without a message.
                if (title != -1) {
                    alertDialog.setTitle(title);
                }
                if (content != null) {
                    alertDialog.setMessage(content);
                }

                // With no listener, the positive button only dismisses the dialog.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(btnCaption), listener == null ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } : listener);

                alertDialog.show();
            }
        });
    }


    /**
     * Hooks that subclasses can override; both return false here.
     */
    public boolean isSystemActivity() {
        return false;
    }

    public boolean isEscapeActivity() {
        return false;
    }

    public void showProgress() {
        // The guard keeps a second call from showing the dialog again while it is already up.
        if (!progress.isShowing()) {
            progress.show();
        }

    }

    public void showProgress(boolean cancelable) {
        if (!progress.isShowing()) {

            progress.show(cancelable);
        }

    }

    /**
     * The text is only applied when the dialog is hidden, so a dialog already on screen keeps its
     * old message.
     */
    public void showProgress(String text) {
        if (!progress.isShowing()) {
            progress.setMessage(text);
            progress.show();
        }

    }

    /**
     * Resolves the resource to text and then follows the String overload's rules.
     */
    public void showProgress(int resource) {

        String msg = getResources().getText(resource).toString();

        showProgress(msg);
    }


    public void hideProgress() {


        // Dismisses with no showing check, so it can be called whether or not the dialog is up.
        progress.dismiss();

    }


}
