/*
 * Robolectric tests of FrameManager's edge rules, driven through Pages the way page script calls
 * the plug-in. Unknown frame or window ids are reported either in the answer script or as a toast.
 * Opening an existing frame id again keeps the first page. Window and frame parameters are read
 * separately, each from its own page. A frame opened with a fade answers only after the animation
 * has run.
 */
package com.draveto.summer.plugin;

import static com.draveto.summer.plugin.Pages.answer;
import static com.draveto.summer.plugin.Pages.exec;
import static com.draveto.summer.plugin.Pages.lastLoaded;
import static com.draveto.summer.plugin.Pages.pageFinished;
import static com.draveto.summer.plugin.Pages.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.draveto.summer.core2.SuperSummerFragment;
import com.galnovex.summersdk.SummerOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameManagerRulesTest {

    @Test
    public void missingTargetsAreReportedAndAnOpenFrameIsNotOpenedAgain() {
        SummerOpenActivity activity = Pages.openShell("http://127.0.0.1:8080/app/index.html");
        SuperSummerFragment window = Pages.rootWindow(activity);
        WebView root = Pages.rootPage(window);

        exec(root, "FrameManager", "setFrameAttr", "e1", "[{\"id\":\"nope\",\"bgColor\":\"#000000\"}]");
        String error = answer(root, "e1");
        // The answer script carries a false success flag between commas, plus a message naming the
        // id that was not found.
        assertTrue(error, error.contains(",false,") && error.contains("not found the frame[nope]"));

        exec(root, "FrameManager", "execScript", "e2", "[{\"winId\":\"ghost\",\"script\":\"x()\"}]");
        // execScript and closeWin report an unknown id as a toast, so the test reads the latest
        // toast instead of waiting for an answer.
        assertEquals("execScript Error : not found the win[id = 'ghost']", ShadowToast.getTextOfLatestToast());
        exec(root, "FrameManager", "closeWin", "e3", "[{\"id\":\"ghost\"}]");
        assertEquals("closeWin Error : not found the id[ghost]", ShadowToast.getTextOfLatestToast());

        exec(root, "FrameManager", "openFrame", "o1", "[{\"id\":\"list\",\"url\":\"list.html\",\"position\":{}}]");
        WebView list = web(window.getFrameManager().getFrame("list"));
        // The same id with a different url is sent again.
        exec(root, "FrameManager", "openFrame", "o2", "[{\"id\":\"list\",\"url\":\"other.html\",\"position\":{}}]");
        assertEquals(list, web(window.getFrameManager().getFrame("list")));
        assertEquals("file:///android_asset/www/list.html", lastLoaded(list));
    }

    @Test
    public void aFramesPageParametersComeBeforeThoseOfItsWindow() {
        SummerOpenActivity activity = Pages.openShell("http://127.0.0.1:8080/app/index.html");
        WebView root = Pages.rootPage(Pages.rootWindow(activity));
        exec(root, "FrameManager", "openWin", "w1", "[{\"id\":\"orders\",\"url\":\"orders.html\",\"create\":false,"
                + "\"pageParam\":{\"who\":\"window\"}}]");
        SuperSummerFragment orders = activity.getFragmentByWindowID("orders");
        WebView ordersPage = Pages.rootPage(orders);

        // winParam, called from the window's own root page, returns the pageParam given to
        // openWin.
        exec(ordersPage, "FrameManager", "winParam", "p1", "[]");
        assertTrue(answer(ordersPage, "p1").contains("{\"who\":\"window\"}"));

        exec(ordersPage, "FrameManager", "openFrame", "f1", "[{\"id\":\"detail\",\"url\":\"detail.html\","
                + "\"position\":{},\"pageParam\":{\"who\":\"frame\"}}]");
        WebView detail = web(orders.getFrameManager().getFrame("detail"));
        // frameParam, called from the frame's page, returns the frame's own pageParam, which
        // differs from its window's.
        exec(detail, "FrameManager", "frameParam", "p2", "[]");
        assertTrue(answer(detail, "p2").contains("{\"who\":\"frame\"}"));
    }

    @Test
    public void anAnimatedFrameAnswersWhenItsAnimationHasEnded() {
        SummerOpenActivity activity = Pages.openShell("http://127.0.0.1:8080/app/index.html");
        SuperSummerFragment window = Pages.rootWindow(activity);
        WebView root = Pages.rootPage(window);

        exec(root, "FrameManager", "openFrame", "a1", "[{\"id\":\"card\",\"url\":\"card.html\",\"position\":{},"
                + "\"animation\":{\"type\":\"fade\",\"duration\":400}}]");
        // A frame stays hidden until its page reports that it finished loading, so the fade cannot
        // start before this call.
        pageFinished(web(window.getFrameManager().getFrame("card")));
        // Advances the main looper clock by 500 ms, past the 400 ms duration, so the animation-end
        // callback runs and sends the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(answer(root, "a1").contains(",true,"));
        assertEquals(1f, window.getFrameManager().getFrame("card").getView().getAlpha(), 0f);
    }
}
