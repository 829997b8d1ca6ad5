/*
 * Static helpers that open a SummerOpenActivity shell, call plug-ins through the Cordova bridge of
 * a page's WebView, and read answers from the shadow WebView's last loaded URL. Every action idles
 * the main looper afterwards so posted work runs before the caller checks anything. waitUntil and
 * answer poll for results produced on other threads. Callers must go through rootWindow and
 * rootPage, or FrameManager.getFrame, to reach a WebView before calling exec.
 */
package com.draveto.summer.plugin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.R;
import com.draveto.summer.core2.SuperSummerFragment;
import com.galnovex.summersdk.SummerOpenActivity;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebViewImpl;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives Summer pages in tests: opens the shell, calls plug-ins as a page's script does, reads what the page gets back. */
final class Pages {
    private Pages() {
    }

    static SummerOpenActivity openShell(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummerOpenActivity.class);
        intent.putExtra("id", "u7");
        intent.putExtra("url", url);
        // setup() takes the activity through create, start and resume. The idle() after it runs
        // the work those steps posted.
        SummerOpenActivity activity = Robolectric.buildActivity(SummerOpenActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static SuperSummerFragment rootWindow(SummerOpenActivity activity) {
        // The root window is the fragment placed in R.id.fragment_default.
        return (SuperSummerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_default);
    }

    static WebView web(FrameView frame) {
        return (WebView) frame.getWebContainer().getView();
    }

    static WebView rootPage(SuperSummerFragment window) {
        // The window's own page is the frame registered under the id "root".
        return web(window.getFrameManager().getFrame("root"));
    }

    /** What a page's cordova.exec(success, error, service, action, args) hands to the native side. */
    static void exec(WebView page, String service, String action, String callbackId, String args) {
        // Fetches the bridge object the web view registered as a JavaScript interface, and calls
        // its exec as page script would.
        CordovaBridge bridge = (CordovaBridge) shadowOf(page).getJavascriptInterface(CordovaWebViewImpl.BRIDGE_NAME);
        bridge.exec(service, action, callbackId, args);
        idle();
    }

    static void pageFinished(WebView page) {
        // No real page load happens under Robolectric, so the client's onPageFinished is called by
        // hand, with the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
    }

    static String lastLoaded(WebView page) {
        // Answers reach a page as loaded javascript: URLs, so the last loaded URL holds the newest
        // script the page received.
        return shadowOf(page).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds (work done on other threads posts back to it). */
    static void waitUntil(Condition condition) {
        // The deadline is 30 seconds. Each round drains the main looper, then checks the
        // condition, then sleeps 10 ms so other threads can make progress.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the page got the answer for callbackId and returns the script of it. */
    static String answer(final WebView page, final String callbackId) {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                String url = lastLoaded(page);
                // The quote after the id keeps "e1" from matching an answer for "e10".
                return url != null && url.contains("callbackFromNative('" + callbackId + "'");
            }
        });
        return lastLoaded(page);
    }
}
