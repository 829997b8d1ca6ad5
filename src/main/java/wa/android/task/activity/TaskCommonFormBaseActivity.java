/*
 * Turns a WAComponentInstancesVO into a WARequestVO, sends it through request(url, ...), and
 * delivers the outcome to one OnVORequestedListener on the thread that owns the handler. Each
 * action of each component becomes one request action, in order. On success proVO copies the
 * returned actions back into that same VO by position, and it is wrapped in a VOHttpResponse. On
 * failure the VO is returned untouched. The handler built in onCreate carries both the posted
 * listener callbacks and the message codes sent to handleMessage, so onCreate must run before any
 * request. The class also offers preference helpers, a network check, device info assembly and
 * page analytics hooks.
 */
package wa.android.task.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.galnovex.ma.platform.modul.analytics.MaMobclickAgent;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.DeviceInfoVO;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.AppConfig;
import wa.android.common.network.RequestListener;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAReqComponentVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.adapter.VOAdapter;
import wa.android.libs.commonform.activity.CommonFormActivity;

/**
 * Activity基类，该类实现请求网络，请求的成功回调和请求的失败回调
 */
public abstract class TaskCommonFormBaseActivity extends CommonFormActivity implements Handler.Callback {

    /**
     * Equals 2,097,152 bytes (2 MiB).
     */
    private final int THREAD_STACK_SIZE = 2 * 1024 * 1024;

    /**
     * 请求成功
     */
    protected final int REQUEST_SUC = 16;
    /**
     * 网络接口非法
     */
    protected final int REQUEST_FAIL_NOTWASERVER = 17;
    /**
     * session过期
     */
    protected final int REQUEST_FAIL_SESSIONTIMEOUT = 18;
    /**
     * 404
     */
    protected final int REQUEST_FAIL_404 = 19;
    /**
     * 500
     */
    protected final int REQUEST_FAIL_500 = 20;
    /**
     * 请求失败
     */
    protected final int REQUEST_FAIL = 21;

    /**
     * 请求session过期
     */
    protected final int SESSION_TIMEOUT = 48;

    /**
     * ACTION为TOAST的弹出的Toast编码
     */
    protected final int BASE_ACTION_TOAST = 22;

    /**
     * 为网络接入接口
     */
    protected final int UNUSERDNETWORK = 32;

    /**
     * 网络接入接口 requestcode
     */
    protected final int ACT_REQUESTCODE_SETCONNECTION = 33;


    private String forcelogin = "N";

    /**
     * The private synchronized accessors below read and write it under the activity's monitor.
     */
    protected boolean isRequesting = false;


    private VOHttpResponse voHttpResponse = null;

    /**
     *
     * 请求回调接口，用于处理请求成功与请求失败的回调
     *
     */
    public interface OnVORequestedListener {
        /**
         * 请求成功的回调
         *
         * @param vo
         */
        void onVORequested(VOHttpResponse vo);

        /**
         * 请求失败 的回调
         *
         * @param vo
         */
        void onVORequestFailed(VOHttpResponse vo);
    }

    /**
     * Each requestVO call replaces this listener, so handleMessage reports to the most recent
     * caller, even while an earlier request is still in flight.
     */
    private OnVORequestedListener onVORequestedListener;

    /**
     * 读取存储的属性
     *
     * @param preference 属性key 值
     * @return 属性的value值
     */
    public String readPreference(String preference) {
        // Both helpers use the same private "COMMON" file, so values written by writePreference
        // are read here. A missing key yields "" rather than null.
        SharedPreferences prefs = getSharedPreferences("COMMON",
                Context.MODE_PRIVATE);
        return prefs.getString(preference, "");
    }

    /**
     * 存储共享属性
     *
     * @param key 属性的key
     * @param value 属性的value
     */
    protected void writePreference(String key, String value) {
        SharedPreferences setPreferences = getSharedPreferences("COMMON",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously before returning, so a readPreference call right after it
        // sees the new value.
        editor.commit();
    }




    public TaskCommonFormBaseActivity() {
        super();

    }

    /**
     * 设置是否正在请求
     *
     * @param result
     */
    private synchronized void setIsRequesting(boolean result) {
        isRequesting = result;
    }

    /**
     * 查询是否线程是否正在请求
     *
     * @return
     */
    private synchronized boolean isRequesting() {
        return isRequesting;
    }

    /**
     *
     * 请求网络
     *
     * @param url
     *            请求地址
     * @param mWAComponentInstancesVO
     *            请求的VO对象
     * @param onVORequestedListener
     *            用于处理请求成功与失败的回调接口实现类
     *
     */
    public void requestVO(String url, WAComponentInstancesVO mWAComponentInstancesVO,
                          OnVORequestedListener onVORequestedListener) {
        // Reset on every request; the four-argument overload sets it again only after this method
        // returns.
        isPrelogin = false;
        this.onVORequestedListener = onVORequestedListener;
        final WARequestVO waRequestVO;
        List<WAComponentInstanceVO> waci = mWAComponentInstancesVO.getWaci();
        int wasize = waci.size();
        WAReqActionVO reqListAction;
        // The callbacks below may arrive off the main thread. Both post to handler so the listener
        // always runs on the handler's looper.
        waRequestVO = new WARequestVO(new RequestListener() {

            @Override
            public void onRequested(WARequestVO warVO) {
                // proVO updates the actions of mWAComponentInstancesVO in place and wraps that
                // same object, so the caller's VO holds the response data.
                VOHttpResponse voHttpResponse = proVO(warVO, mWAComponentInstancesVO);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        onVORequestedListener
                                .onVORequested(voHttpResponse);
                    }
                });

            }

            @Override
            public void onRequestFailed(int code) {
                // The failure code is not passed on: the listener receives the original request VO
                // with null fields and status 200.
                final VOHttpResponse vh = new VOHttpResponse(
                        mWAComponentInstancesVO, null, null, 200);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        onVORequestedListener
                                .onVORequestFailed(vh);
                    }
                });


            }
        });

        // The order of components and actions here sets the order in the request, and proVO relies
        // on it to pair response actions with request actions by position.
        for (int i = 0; i < wasize; i++) {
            WAComponentInstanceVO waComponentInstanceVO = waci.get(i);
            List<Action> actions = waComponentInstanceVO.getActions()
                    .getActions();
            for (int iActionList = 0, iActionSize = actions.size(); iActionList < iActionSize; iActionList++) {
                Action action = actions.get(iActionList);
                reqListAction = WAReqActionVO.createCommonActionVO(action
                        .getActiontype());
                // The servicecode is optional; any exception while reading it leaves the action
                // without one.
                try{
                    reqListAction.setServicecode(action.getParamstags()
                            .getServicecode());
                }catch(Exception e){
                    // 取不到servicecode时忽略
                }
                List<ParamTagVO> paramTagList = action.getParamstags()
                        .getParamlist();
                if (paramTagList != null) {
                    Iterator<ParamTagVO> iterTemp = paramTagList.iterator();
                    while (iterTemp.hasNext()) {
                        ParamTagVO paramTagVO = iterTemp.next();
                        // The usrid and groupid parameters are never copied into the request. All
                        // other parameters are added in list order.
                        if (paramTagVO.getId().equals("usrid")||paramTagVO.getId().equals("groupid"))
                            continue;
                        reqListAction.addPar(paramTagVO.getId(),
                                paramTagVO.getValue());
                    }
                }

                waRequestVO.addWAActionVO(waComponentInstanceVO.getComponentid(),
                        reqListAction);
            }
        }
        /*
         * 网络请求
		 */
        request(url,waRequestVO);
    }

    /**
     *
     * 请求网络
     *
     * <p>
     *
     * 此接口为简洁化方法，使用次方法前，请与创建VO的方法实现进行对照，参数pars只需要关注ID和VALUE2个字段
     * </p>
     *
     * @param componentId
     *            请求参数使用的componentId
     * @param actionType
     *            请求参数的ActionType
     * @param onVORequestedListener
     *            请求成功与失败的回调接口的实现
     * @param pars
     *            组装URL的参数，参数的不需描述TYPE字段
     *
     */
    public void requestVO(String url,String componentId, String actionType,
                          OnVORequestedListener onVORequestedListener, ParamTagVO... pars) {
        isPrelogin = false;
        // Builds a VO with the single component and action given, then sends it through the main
        // overload.
        WAComponentInstancesVO mWAComponentInstancesVO = VOProcessUtil.createRequestVO(componentId,
                actionType, pars);
        requestVO(url,mWAComponentInstancesVO, onVORequestedListener);
    }

    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static boolean isPrelogin = false;

    /**
     *
     * 请求网络
     *
     * @param mWAComponentInstancesVO
     *            请求的VO对象
     * @param onVORequestedListener
     *            处理请求成功与失败的回调接口实现
     * @param isprelogin
     *            设置isPrelogin属性，如果为true则出现session过期，则不做跳转
     *
     */
    protected void requestVO(String url,WAComponentInstancesVO mWAComponentInstancesVO,
                             OnVORequestedListener onVORequestedListener, boolean isprelogin) {
        requestVO(url,mWAComponentInstancesVO, onVORequestedListener);
        // Must follow the call: the three-argument requestVO resets the flag to false, so setting
        // it here leaves it at isprelogin.
        isPrelogin = isprelogin;
    }

    /**
     * 检测网络连接状态
     *
     * @return
     */
    protected boolean checkNetWorkStatus() {
        boolean netStatus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        cwjManager.getActiveNetworkInfo();

        // Returns false when there is no active network; otherwise it returns that network's
        // isAvailable().
        if (cwjManager.getActiveNetworkInfo() != null) {
            netStatus = cwjManager.getActiveNetworkInfo().isAvailable();
        }
        return netStatus;
    }

    /**
     *
     * 获取设备信息
     *
     * @return
     */
    protected DeviceInfoVO getDeviceInfoVO() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Height comes first, e.g. a 1080-wide, 1920-high screen gives "1920x1080".
        String dmString = screenHeight + "x" + screenWidth;
        // Pixels divided by dpi gives inches. Example: 1080/400 = 2.7 and 1920/400 = 4.8, and
        // sqrt(7.29 + 23.04) ≈ 5.507, which formats to "5.5". The decimal separator follows the
        // default locale.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        NumberFormat nf = NumberFormat.getNumberInstance();

        // 保留一位小数
        nf.setMaximumFractionDigits(1);

        String screenSi = String.valueOf(nf.format(screenInches));

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);

        // 获取设备ID
        String devID = tm.getDeviceId();

        // 获取OS版本
        String osversion = android.os.Build.VERSION.RELEASE;

        // 获取设备本地语言
        String devLanguage = Locale.getDefault().getLanguage().toLowerCase();

        // Language mapping: zh with country CN becomes zh-Hans; any other zh becomes zh-Hant; en
        // and fr are kept; every other language becomes en.
        if ("zh".equals(devLanguage)) {
            String country = Locale.getDefault().getCountry().toLowerCase();
            Log.d(getClass().getSimpleName(), "获取设备国家/地区：" + country);
            if ("cn".equals(country)) {
                devLanguage = "zh-Hans";
            } else {
                devLanguage = "zh-Hant";
            }
        } else if ("en".equals(devLanguage) || "fr".equals(devLanguage)) {
            // 保持设备语言
        } else {
            devLanguage = "en";
        }

        // 获取WIFI地址

        String wfAddress = "";

        WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

        WifiInfo winfo = wm.getConnectionInfo();
        if (winfo == null) {
            wfAddress = "";
        } else {
            wfAddress = winfo.getMacAddress();
        }

        // Once a non-empty address is stored, it overrides the live value and the polling below is
        // skipped on later calls.
        String deviceinfo_wfaddress = PreferencesUtil.readPreference(this, "deviceinfo_wfaddress");
        if(deviceinfo_wfaddress != null && !deviceinfo_wfaddress.equals("")){
            wfAddress =  deviceinfo_wfaddress;
        }else{
            if (wm.isWifiEnabled()) {
                // Polls up to 15 times with 300 ms sleeps, so the calling thread can block for
                // about 4.5 s. The loop stops at the first non-null address.
                for (int i = 0; i < 15; i++) {
                    WifiInfo info = wm.getConnectionInfo();
                    String address = info.getMacAddress();
                    if (address != null) {
                        wfAddress =  address;
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                // Wi-Fi is switched on only to read the address and switched off again afterwards,
                // leaving the radio off as it was found.
                wm.setWifiEnabled(true);
                for (int i = 0; i < 15; i++) {
                    WifiInfo info = wm.getConnectionInfo();
                    String address = info.getMacAddress();
                    if (address != null) {
                        wfAddress =   address;
                        break;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
                wm.setWifiEnabled(false);
            }
            // The result is stored only on this path. An empty stored value makes the next call
            // poll again.
            PreferencesUtil.writePreference(this, "deviceinfo_wfaddress", wfAddress);
        }


        DeviceInfoVO deviceInfoVO = new DeviceInfoVO();
        ((App) this.getApplicationContext()).getConfig();
        String appId = AppConfig.getAppId();
        deviceInfoVO.setAppid(appId);
        deviceInfoVO.setAppVersion(1.0);
        deviceInfoVO.setCarrier("jobject");
        deviceInfoVO.setDeviceType("");
        deviceInfoVO.setDevlanguage(devLanguage);
        deviceInfoVO.setOs("android");
        deviceInfoVO.setResolution(dmString);
        deviceInfoVO.setOsversion(osversion);
        deviceInfoVO.setScreensi(screenSi);
        deviceInfoVO.setImie(devID);
        deviceInfoVO.setType("phone");
        deviceInfoVO.setWFAddress(wfAddress);

        // Only a null address is replaced with the fixed literal; an empty string is sent as is.
        if (wfAddress == null) {
            deviceInfoVO.setWFAddress("ff-22-33-44-55");
        }
        return deviceInfoVO;

    }

    /**
     * vh is not used; only a SESSION_TIMEOUT message is queued. handleMessage here has no case for
     * it, so the message reaches default unless a subclass overrides handleMessage.
     */
    public void isSessionTimeOut(final VOHttpResponse vh) {
        Message msg = new Message();
        msg.what = SESSION_TIMEOUT;
        handler.sendMessage(msg);
    }

    /**
     * For each component, fetches the response component by componentid and walks its actionList
     * alongside the component's own actions. The i-th response action's type overwrites the i-th
     * Action's type, then VOAdapter copies its data into that Action.
     */
    private VOHttpResponse proVO(WARequestVO warVO, WAComponentInstancesVO mWAComponentInstancesVO) {
        List<WAComponentInstanceVO> listWacomponent = mWAComponentInstancesVO.getWaci();
        Iterator<WAComponentInstanceVO> iter = listWacomponent.iterator();
        while (iter.hasNext()) {
            WAComponentInstanceVO wacomponent = iter.next();
            WAReqComponentVO waReqComponent = warVO.getReqComponentVO(wacomponent.getComponentid());
            Iterator<WAReqActionVO> iterActionList = waReqComponent.actionList.iterator();
            List<Action> actionList = wacomponent.getActions().getActions();
            for (Action actionTemp : actionList) {
                WAReqActionVO waReqAction = null;
                if (iterActionList.hasNext()) {
                    waReqAction = iterActionList.next();
                    if (!waReqAction.getActiontype().equals(actionTemp.getActiontype())) {
                    	
                    }
                }
                // 使用请求VO的ActionType
                actionTemp.setActiontype(waReqAction.getActiontype());
                VOAdapter.voAdaper(actionTemp, waReqAction);
            }
        }

        // Returns the same mutated instances VO that the caller passed to requestVO.
        return new VOHttpResponse(
                mWAComponentInstancesVO, null, null, 200);

    }

    protected void onResume() {
        try {
            // The page name is SimpleClassName_APPLogFunName_APPLogFunTitle, e.g. "Foo__" when
            // both fields stay empty. Analytics errors are printed and swallowed so the lifecycle
            // call still proceeds.
            MaMobclickAgent.onPageStart(this,getClass().getSimpleName()+"_"+APPLogFunName+"_"+APPLogFunTitle);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onResume();
    };

    protected void onPause() {
        try {
            // Uses the same page name as onResume so the start and end events match.
            MaMobclickAgent.onPageEnd(this,getClass().getSimpleName()+"_"+APPLogFunName+"_"+APPLogFunTitle);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onPause();
    };


    /**
     * 页面统计使用的功能名称
     */
    protected String APPLogFunTitle = "";
    protected String APPLogFunName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Handler(Callback) binds to this thread's looper and routes messages to handleMessage.
        // Any requestVO before this line would find no handler.
        handler = new Handler(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // REQUEST_SUC goes to onVORequested. REQUEST_FAIL and REQUEST_FAIL_NOTWASERVER go to
        // onVORequestFailed. The 404 and 500 codes do nothing. A session timeout shows a toast
        // only when there is no listener. Returning false lets Handler's own handleMessage run
        // afterwards.
        switch (msg.what) {
            case REQUEST_SUC:
                if(onVORequestedListener != null )
                    onVORequestedListener.onVORequested((VOHttpResponse) msg.obj);
                break;
            case REQUEST_FAIL:
                if(onVORequestedListener != null )
                    onVORequestedListener.onVORequestFailed((VOHttpResponse) msg.obj);
                break;
            case REQUEST_FAIL_404:
                break;
            case REQUEST_FAIL_500:
                break;
            case REQUEST_FAIL_NOTWASERVER:
                if(onVORequestedListener != null )
                    onVORequestedListener.onVORequestFailed((VOHttpResponse) msg.obj);
                break;
            case REQUEST_FAIL_SESSIONTIMEOUT:
                if (onVORequestedListener == null) {
                    // For both toast cases msg.obj must be a String; for the listener cases it
                    // must be a VOHttpResponse.
                    Toast.makeText(getBaseContext(), (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case BASE_ACTION_TOAST:
                Toast.makeText(getBaseContext(), (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            default:

                break;
        }
        return false;
    }


}
