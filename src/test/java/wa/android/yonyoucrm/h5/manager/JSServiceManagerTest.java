/*
 * Checks that JSServiceManager builds services from its configuration and turns callers away once
 * a service is called too often, reporting each refusal through the handler it was given. A
 * minimal IWebview supplies only the application context, and a main-looper handler keeps a copy
 * of every message it receives. After clearServerTime, one unknown name and 101 calls to
 * deviceinfo are made. Idling the looper then delivers the queued messages so that their number,
 * order and text can be checked.
 */
package wa.android.yonyoucrm.h5.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.common.DHInterface.IWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.services.device.JSDeviceInfoService;

/** The call limits that data/servicesConfig.xml sets: 100 calls a minute by default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSServiceManagerTest {

    @Test
    public void servicesComeFromTheConfigAndAreRefusedOverTheirRate() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        IWebview page = new IWebview() {
            public Context getContext() { return app; }
            public Activity getActivity() { return null; }
            public IFrameView obtainFrameView() { return null; }
            public WebView obtainWebview() { return null; }
            public void onRootViewGlobalLayout(View rootView) { }
        };
        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles msg once handleMessage returns, which would
                // clear what and obj before the asserts read them.
                messages.add(Message.obtain(msg));
            }
        };
        JSServiceManager.clearServerTime();
        JSServiceManager manager = JSServiceManager.getInstance(page, handler);

        assertNull(manager.getService("nosuchservice"));
        // Exactly the configured hundred calls succeed; the 101st, just below, is the first one
        // refused.
        for (int i = 0; i < 100; i++) {
            assertEquals("call " + (i + 1), JSDeviceInfoService.class, manager.getService("deviceinfo").getClass());
        }
        assertNull(manager.getService("deviceinfo"));
        // Messages sent to the handler wait in the main looper's queue; idling runs them so the
        // list is filled before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // One message for the unknown service and one for the rate refusal, in that order; only
        // the second one's what code is checked, as 2.
        assertEquals(2, messages.size());
        assertEquals(app.getString(R.string.service_no_exist), messages.get(0).obj);
        assertEquals(2, messages.get(1).what);
        assertEquals(app.getString(R.string.service_user_too_frequent), messages.get(1).obj);
    }
}
