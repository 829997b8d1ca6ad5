/*
 * Base class for the native services that JavaScript calls. It holds the service name, type tag,
 * webview and handler. startService hands non-null input to the subclass's onPreProcess, and
 * results return as handler messages whose what is a FLAG code and whose obj is the result. A
 * service can also start an activity for a result through the hosting Html5Activity, or through
 * the first Html5Fragment of another BaseActivity, and register to get that result through
 * onActivityResult, which forwards it to handleActivityResult.
 */
package wa.android.yonyoucrm.h5.services;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;

import io.dcloud.common.DHInterface.IWebview;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.yonyoucrm.h5.activity.Html5Activity;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;

/**
 *  名    称：JSAPI功能接口的抽象类 服务的启动前处理抽离出来作为抽象类
 */
public abstract class JSService<T> implements IJSService<T>, OnActivityResultForJS {

    protected String name;

    protected String type;

    protected IWebview pWebview;

    protected Handler handler;

    /**
     * OK and FAILED codes for each service type; onFinish sends them as the message's what, so
     * whoever handles the handler's messages must switch on these values.
     */
    public final static int FLAG_SERVICE_OK = 1;

    public final static int FLAG_SERVICE_FAILED = 2;

    public final static int FLAG_BUSINESS_OK = 3;

    public final static int FLAG_BUSINESS_FAILED = 4;

    public final static int FLAG_CONTEXT_OK = 5;

    public final static int FLAG_CONTEXT_FAILED = 6;

    public final static int FLAG_DEVICE_OK = 7;

    public final static int FLAG_DEVICE_FAILED = 8;

    public final static int FLAG_EXTEND_OK = 9;

    public final static int FLAG_CACHE_OK = 17;

    public final static int FLAG_CACHE_FAILED = 18;

    public final static int FLAG_EXTEND_FAILED = 16;

    public JSService(String name, String type, IWebview pWebview, Handler handler) {
        this.name = name;
        this.type = type;
        this.pWebview = pWebview;
        this.handler = handler;
    }

    public void setWebview(IWebview pWebview) {
        this.pWebview = pWebview;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public void startService(T services) {

        // Null input is dropped with no message, so the JS side gets no reply.
        if (services != null) {
            onPreProcess(services);
        }
    }

    /**
     * final so every service reports results the same way; with no handler set, the result is
     * discarded.
     */
    public final void onFinish(int Flag, Object result) {
        if (handler != null) {
            handler.obtainMessage(Flag, result).sendToTarget();
        }
    }

    protected void rigisterServiceForActivityResult(int requestCode, OnActivityResultForJS onActivityResultForJS) {
        // An Html5Activity registers directly. Any other context is cast to BaseActivity, and only
        // the first Html5Fragment found gets the registration; if there is none, nothing is
        // registered.
        if(!(pWebview.getContext() instanceof Html5Activity)){
            BaseActivity baseactivitty = (BaseActivity)pWebview.getContext();
            List<Fragment> fragments =baseactivitty.getSupportFragmentManager().getFragments();
            for(Fragment fragment : fragments) {
                if(fragment instanceof Html5Fragment) {
                    ((Html5Fragment) fragment).rigisterActivityResult(requestCode, onActivityResultForJS);
                    break;
                }
            }
        }else{
            ((Html5Activity) pWebview.getContext()).rigisterActivityResult(requestCode, onActivityResultForJS);
        }
    }

    /**
     * Chooses the host by the same rule as rigisterServiceForActivityResult; with no Html5Fragment
     * present, no activity is started.
     */
    protected void startActivityResult(Intent intent, int requestCode) {
        if(!(pWebview.getContext() instanceof Html5Activity)){
            BaseActivity baseactivitty = (BaseActivity)pWebview.getContext();
            List<Fragment> fragments =baseactivitty.getSupportFragmentManager().getFragments();
            for(Fragment fragment : fragments){
                if(fragment instanceof Html5Fragment){
                    fragment.startActivityForResult(intent, requestCode);
                    break;
                }
            }
        }else{
            ((Html5Activity) pWebview.getContext()).startActivityForResult(intent, requestCode);
        }
    }

    public abstract void onPreProcess(T services);

    @Override
    public void onActivityResult(Intent data) {
        handleActivityResult(data);
    }

    /**
     * Services that register for activity results must override this, because the default throws.
     */
    public void handleActivityResult(Intent data) {
        throw new UnsupportedOperationException();
    }



}
