/*
 * Sends the pre-login request and turns the reply's headers into app settings. preLogin empties
 * the static XMPP fields, sends the request to serverUrl plus the servlet path through the app's
 * network controller with this object as listener, then loads cached dispatch routes. onRequested
 * reads the reply's headers: server version, cache-data version, relogin and contact flags, and
 * the picture-replace flag. It stores them in preferences, statics or PreLoginSavedDataObject and
 * notifies the PreLoginResultListener, then decodes the XMPP headers and passes any response JSON
 * to NetWorkDispatchService. setResultListener must be called before a reply or failure arrives,
 * since both paths call the listener directly.
 */
package wa.android.common.network.prelogin;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import wa.android.common.App;
import wa.android.common.network.Network;
import wa.android.common.network.NetworkEncodeUtil;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.localrequest.Constants;
import wa.android.common.utils.PreferencesUtil;

/**
 * This is a class to do the 'preLogin'.<br>
 * 本类主要用于完成预登陆操作,获得服务器的版本信息。
 * @see wa.android.common.network.prelogin.PreLoginSavedDataObject
 */
public class PreLoginManager implements RequestListener {

    /**
     * 预登陆servlet的路径.
     */
    public static String SERVER_SERVLET_PRELOGIN="/servlet/wapreloginservlet";

    /**
     * 点对点即时通信服务器IP
     */
    public static String xmppip="";

    /**
     * 点对点即时通讯服务器端口
     */
    public static String xmppport="";


    /**
     * header中是否有picreplace服务
     */
    public static boolean hasPicReplaceService = false;

    /** 程序上下文对象. */
    private Context context = null;

    /** 企业标识符. */
    private String enterpriseid = null;

    /** 预登陆结果监听器. */
    private PreLoginResultListener resultListener = null;
    
    private String apphv;
    private String applv;
    private String appid;
    /**
     * 构造预登陆对象实例.
     *
     * @param context the context
     * @param apphv the apphv
     * @param appid the appid
     * @param applv the applv
     * @param enterpriseid the enterpriseid
     */
    public PreLoginManager(Context context, String apphv, String appid, String applv, String enterpriseid) {
        this.context = context;
        this.apphv = apphv;
        this.applv = applv;
        this.appid = appid;
        this.enterpriseid = enterpriseid;
    }

    /**
     * 预登陆.
     *
     * @param serverUrl the server url
     * 
     * */
    public void preLogin(final String serverUrl){
        Log.i(getClass().getName(), "预登录：开始预登录");
        //预登陆时，将xmppip 和 xmppport初始化
        xmppip = "";
        xmppport = "";
       ((App)context.getApplicationContext()).getNetworkController().preLoginRequest
	        (serverUrl + SERVER_SERVLET_PRELOGIN, this);
       // Reads cached dispatch routes only when they are not already in memory. A dispatch reply
       // handled in onRequested merges into whatever is loaded.
       NetWorkDispatchService.getInstance().cacheData(context, false);
    }

    /**
     * 设置预登陆结果监听器.
     *
     * @param resultListener the result listener
     */
    public void setResultListener(PreLoginResultListener resultListener) {
	    this.resultListener = resultListener;
    }

    /**
     * 预登陆请求成功处理方法.
     *
     * @param request the request
     */
	@Override
    public void onRequested(WARequestVO request) {
	    // 得到预登陆返回结果，根据请求头中的参数来判断返回结果
        if("".equals(this.enterpriseid))
        {
            // This branch runs only when enterpriseid is exactly "". A null or any other id takes
            // the else branch, which reads only the picture flag and reports a null version.
            String newVersion = null;
            //初始化缓存数据版本标记
            PreferencesUtil.writePreference(context, Constants.CacheDataVersion, "-1");
            for (Header h : request.getHeaderlist()) {
                String name = h.getName();
                String value = h.getValue();
    
                // Unknown, empty or other appversion values fall back to "1.0".
                if(name.trim().equalsIgnoreCase("appversion")) {
                    // "2" is normalized to "2.0". If no appversion header arrives, newVersion
                    // stays null.
                    if (value.equals("2.0") || value.equals("2")) {
                        newVersion = "2.0";
                    } else if (value.equals("1.0")) {
                        newVersion = "1.0";
                    } else if (value.equals("0.7")) {
                        newVersion = "0.7";
                    } else if (value.equals("")) {
                        newVersion = "1.0";
                    }else {
                        newVersion = "1.0";
                    }
                } else if (name.trim().equalsIgnoreCase("cachedata")) {
                    PreferencesUtil.writePreference(context, Constants.CacheDataVersion, value.trim());
                } else if(name.trim().equalsIgnoreCase("notrelogin")) {
                    PreferencesUtil.writePreference(context, "notrelogin", value.trim());
                }
                Log.i("prelogin", name + " : " + value);
            }
            // For each header before "contact", "" is written, so the final value is the contact
            // header's value, or "" if there is none. With no headers nothing is written. Names
            // here are not trimmed, unlike the loop above.
            for (Header h : request.getHeaderlist()) {
                String name = h.getName();
                String value = h.getValue();
                if(name.equalsIgnoreCase("contact")) {
                    PreferencesUtil.writePreference(context, Constants.IsMAContact, value);
                    break;
                }
                PreferencesUtil.writePreference(context, Constants.IsMAContact, "");
            }

            hasPicReplaceService = processPictureReplaceService(request.getHeaderlist());
    	    // A missing version is saved as "" but passed to the listener as null.
    	    PreLoginSavedDataObject.getInstance(context).setWASVersion(context, newVersion == null ? "" : newVersion);
    	    resultListener.onPreLoginOK(newVersion);
        }
        else
        {
        	// hasPictureService
        	hasPicReplaceService = processPictureReplaceService(request.getHeaderlist());
    	    resultListener.onPreLoginOK(null);
        }
        // Runs after the listener is notified, so during onPreLoginOK xmppip and xmppport still
        // hold their earlier values, which are empty if preLogin was called.
        processXMPPConnection(request, request.getHeaderlist());//剥离XMPPConnect连接配置信息
        if (request.getResponseJson() != null) {
            // Dispatch routes are merged last, after both listener branches and the XMPP parsing.
            NetWorkDispatchService.getInstance().processDispatchResults(request.getResponseJson(), context);
        }
    }

    /**
     * 判断header中是否有picreplace且其值为Y.
     *
     * @param allheaders the headers
     * @return whether the picreplace service is available
     */
    private boolean processPictureReplaceService(Header allheaders[]) {
    	boolean result = false;
    	// Only the first picreplace header counts. Only an exact "Y" gives true; "y", "N" or no
    	// header gives false.
    	for (Header h : allheaders) {
            if(!"picreplace".equalsIgnoreCase(h.getName()))
                continue;
            if ("Y".equals(h.getValue()))
            	result = true;
            else
            	result = false;
            break;
        }
    	return result;
    }

    /**
     * 预登陆请求失败.
     *
     * @param errorCode the error code
     */
    @Override
    public void onRequestFailed(int errorCode) {
	    // Failures go straight to the listener; the static fields keep whatever preLogin set.
	    resultListener.onPreLoginFailed(errorCode);
    }
    
    /**
     * 返回预登陆结果监听接口.
     */
    public interface PreLoginResultListener {
        
        /**
         * 预登陆成功.
         *
         * @param newVersion the WAS server version
         */
        void onPreLoginOK(String newVersion);
        
        /**
         * 预登陆失败.
         *
         * @param errorCode the error code
         */
        void onPreLoginFailed(int errorCode);
    }

    /**
     * 解析XMPPConnection标签，并保存连接的IP和Port信息
     *
     * @param request the request
     * @param allheaders the allheaders
     */
    protected  void processXMPPConnection(WARequestVO request, Header[] allheaders){
        // The network's encryption, compression and order settings are used to undo the encoding
        // of the XMPP header values.
        Network network = Network.getInstance(context);
        for(Header h: allheaders){
            // Names match case-sensitively here, unlike the other headers. An empty value is
            // skipped and the field stays as preLogin left it. If the name repeats, the last value
            // wins.
            if(h.getName().equals("xmppip") && h.getValue().length()>0){
                // The value is Base64 text. It is decoded to bytes, then passed through
                // NetworkEncodeUtil.decode, and the result is read as UTF-8.
                byte[] ip_bytes= Base64.decode(h.getValue(), Base64.DEFAULT);
                //do DecodeData.
                byte[] responseData = NetworkEncodeUtil.decode(ip_bytes, network.isEncrypt(), network.getEncryptiontype(), network.isCompress(), network.getDpOrder());
                Log.d("note", "has xmppip");
                try {
                    xmppip = new String(responseData, "utf-8");
                } catch (UnsupportedEncodingException e){
                	Log.d(this.getClass().getSimpleName(),"解析xmppip错误"+e.getMessage());
                    e.printStackTrace();
                }
            }

            // Same decoding steps as for xmppip, applied to the port header.
            if(h.getName().equals("xmppport") && h.getValue().length()>0){
                byte[] port_bytes= Base64.decode(h.getValue(), Base64.DEFAULT);
                //do DecodeData.
                byte[] responseData = NetworkEncodeUtil.decode(port_bytes, network.isEncrypt(), network.getEncryptiontype(), network.isCompress(), network.getDpOrder());
                Log.d("note", "has xmppport");
                try {
                    xmppport = new String(responseData, "utf-8");
                } catch (UnsupportedEncodingException e){
                	Log.d(this.getClass().getSimpleName(),"解析xmppport错误"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }

    }
}
