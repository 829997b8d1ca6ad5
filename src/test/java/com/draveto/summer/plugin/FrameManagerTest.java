/*
 * Robolectric tests that drive FrameManager's frame and window actions from page script through
 * Pages. Each check reads back either the native view state or the callback script loaded into the
 * page. Frames are opened, shown when their page finishes loading, restyled, scripted,
 * pull-refreshed, grouped and closed. Windows are pushed onto the activity's fragment stack,
 * created ahead and shown later, then closed back down to the root.
 */
package com.draveto.summer.plugin;

import static com.draveto.summer.plugin.Pages.answer;
import static com.draveto.summer.plugin.Pages.exec;
import static com.draveto.summer.plugin.Pages.lastLoaded;
import static com.draveto.summer.plugin.Pages.pageFinished;
import static com.draveto.summer.plugin.Pages.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.draveto.summer.control.scrollgroupview.YYScrollViewGroup;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;
import com.galnovex.summersdk.SummerOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameManagerTest {

    /**
     * Sends a synthetic vertical gesture at x 10: a down, two moves and an up, 10 ms apart. For
     * example, drag(pull, 10, 400) moves through y 10, 205 and 400.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void framesOfAWindowAreOpenedSetScriptedRefreshedAndClosedFromThePage() {
        SummerOpenActivity activity = Pages.openShell("http://127.0.0.1:8080/app/index.html");
        SuperSummerFragment window = Pages.rootWindow(activity);
        WebView root = Pages.rootPage(window);

        exec(root, "FrameManager", "openFrame", "f1", "[{\"id\":\"list\",\"url\":\"list.html\",\"bgColor\":\"#ff0000\","
                + "\"position\":{\"left\":0,\"top\":50},\"pageParam\":{\"k\":1}}]");
        FrameView frame = window.getFrameManager().getFrame("list");
        WebView list = web(frame);
        assertEquals("file:///android_asset/www/list.html", lastLoaded(list));
        // The frame is created invisible and stays so until its page has finished loading.
        assertEquals(View.INVISIBLE, frame.getView().getVisibility());
        pageFinished(list);
        assertEquals(View.VISIBLE, frame.getView().getVisibility());
        assertTrue(answer(root, "f1").contains(",true,"));

        // the frame's page reads the parameters it was opened with
        exec(list, "FrameManager", "frameParam", "p1", "[]");
        assertTrue(answer(list, "p1").contains("{\"k\":1}"));

        // The height in rect is given as the string "100" and ends up as a layout height of 100
        // pixels.
        exec(root, "FrameManager", "setFrameAttr", "a1", "[{\"id\":\"list\",\"bgColor\":\"#00ff00\",\"rect\":{\"h\":\"100\"}}]");
        assertTrue(answer(root, "a1").contains(",true,"));
        assertEquals(Color.GREEN, ((ColorDrawable) frame.getView().getBackground()).getColor());
        assertEquals(100, frame.getView().getLayoutParams().height);

        exec(root, "FrameManager", "execScript", "s1", "[{\"frameId\":\"list\",\"script\":\"reload()\"}]");
        // execScript aimed at a frameId loads the script into that frame's WebView as a
        // javascript: URL.
        assertEquals("javascript:reload()", lastLoaded(list));

        // pull to refresh: the page is told on every pull until it says it is done
        exec(list, "FrameManager", "setRefreshHeaderInfo", "r1", "[{\"textLoading\":\"loading\"}]");
        // The WebView's grandparent is the pull-to-refresh container, and its first child is the
        // header whose text setRefreshHeaderInfo set.
        final ViewGroup pull = (ViewGroup) list.getParent().getParent();
        final WebView listPage = list;
        Pages.waitUntil(new Pages.Condition() {
            @Override
            public boolean holds() {
                // One drag may not trigger a refresh, so the gesture is repeated on every poll
                // until the page receives r1's callback.
                drag(pull, 10, 400);
                return lastLoaded(listPage).contains("callbackFromNative('r1'");
            }
        });
        assertEquals("loading", ((android.widget.TextView) pull.getChildAt(0)).getText().toString());
        String refresh = answer(list, "r1");
        // The answer ends with the argument [1] and a final true, which is Cordova's keep-callback
        // flag, so the same callback can be called again on later pulls.
        assertTrue(refresh, refresh.endsWith(",[1],true);"));
        exec(list, "FrameManager", "refreshHeaderLoadDone", "r2", "[]");
        answer(list, "r2");
        // refreshHeaderLoadDone hides the header again.
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());

        exec(root, "FrameManager", "openFrameGroup", "g1", "[{\"id\":\"tabs\",\"index\":0,"
                + "\"frames\":[{\"id\":\"t0\",\"url\":\"a.html\"},{\"id\":\"t1\",\"url\":\"b.html\"}]}]");
        // The group answers with its starting index.
        assertTrue(answer(root, "g1").contains("{\"index\":0}"));
        YYScrollViewGroup tabs = (YYScrollViewGroup) window.getFrameManager().getFrame("tabs");
        // The index arrives as the string "1". Switching it hides child 0 and shows child 1.
        exec(root, "FrameManager", "setFrameGroupAttr", "g2", "[{\"id\":\"tabs\",\"index\":\"1\"}]");
        answer(root, "g2");
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());

        // closeFrame takes a bare id string rather than an object. It removes the frame from the
        // manager and detaches its view.
        exec(root, "FrameManager", "closeFrame", "c1", "[\"list\"]");
        assertNull(window.getFrameManager().getFrame("list"));
        assertNull(frame.getView().getParent());
    }

    @Test
    public void windowsAreOpenedMadeAheadShownAndClosedFromThePage() {
        SummerOpenActivity activity = Pages.openShell("http://127.0.0.1:8080/app/index.html");
        WebView root = Pages.rootPage(Pages.rootWindow(activity));

        // With create false the window is pushed at once, so the stack goes from 1 to 2. An
        // absolute http url is loaded as given, statusBarAppearance "false" sets the full-screen
        // flag, and landscape sets the activity's orientation.
        exec(root, "FrameManager", "openWin", "w1", "[{\"id\":\"detail\",\"url\":\"http://127.0.0.1:8080/app/detail.html\","
                + "\"create\":false,\"statusBarAppearance\":\"false\",\"screenOrientation\":\"landscape\"}]");
        List<SupportFragment> stack = activity.getFragmentStack();
        assertEquals(2, stack.size());
        SuperSummerFragment detail = (SuperSummerFragment) stack.get(1);
        assertEquals("detail", detail.getWindowId());
        WebView detailPage = Pages.rootPage(detail);
        assertEquals("http://127.0.0.1:8080/app/detail.html", lastLoaded(detailPage));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // a window made ahead stays hidden until its own page shows it
        exec(detailPage, "FrameManager", "createWin", "w2", "[{\"id\":\"pre\",\"url\":\"pre.html\"}]");
        // createWin does not push a window: the stack is still 2, yet the window can be found by
        // id and its page is already loaded.
        assertEquals(2, activity.getFragmentStack().size());
        SuperSummerFragment pre = activity.getFragmentByWindowID("pre");
        WebView prePage = Pages.rootPage(pre);
        assertEquals("file:///android_asset/www/pre.html", lastLoaded(prePage));
        // showWin with an empty object shows the window of the calling page, pushing it as the
        // third entry.
        exec(prePage, "FrameManager", "showWin", "w3", "[{}]");
        stack = activity.getFragmentStack();
        assertEquals(3, stack.size());
        // Either the top fragment's view finds the page by id, or walking up from the page reaches
        // that view.
        assertTrue(stack.get(2).getView().findViewById(prePage.getId()) == prePage || isInside(prePage, stack.get(2).getView()));

        // closeToWin pops down to the named window, leaving root and detail. closeWin with an
        // empty object then closes the calling window, leaving only root.
        exec(prePage, "FrameManager", "closeToWin", "w4", "[{\"id\":\"detail\"}]");
        assertEquals(2, activity.getFragmentStack().size());
        exec(detailPage, "FrameManager", "closeWin", "w5", "[{}]");
        assertEquals(1, activity.getFragmentStack().size());
    }

    private static boolean isInside(View v, View parent) {
        // The instanceof check comes before the cast in the loop update, so reaching a parent that
        // is not a View ends the walk with false.
        for (Object p = v.getParent(); p != null; p = ((View) p).getParent()) {
            if (p == parent) {
                return true;
            }
            if (!(p instanceof View)) {
                return false;
            }
        }
        return false;
    }
}
