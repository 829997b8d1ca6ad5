/*
 * Drives the home board's M10230 entry through StartHost and checks the SummerOpenActivity it
 * opens. The first test checks the URL loaded into the root frame's WebView, when the fragment and
 * the launch image become visible or hidden, and that the web app folders listed in preferences
 * get deleted. The second test removes the network before the tap and expects an error image in
 * place of the Summer fragment. Each test builds its own StartHost over a separate target folder
 * and stops it in finally.
 */
package com.galnovex.summersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draveto.summer.core.R;
import com.draveto.summer.core2.SuperSummerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import wa.android.start.StartHost;

/** The main board's Summer entry (M10230, 商学院): the user's page in the Summer shell. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SummerOpenActivityTest {

    @Test
    public void theHomeEntryOpensTheUsersPageBehindTheLaunchImageAndDropsTheWebAppVersionsAnUpgradeLeft() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File v1 = new File(app.getFilesDir(), "webapplication1");
        File v2 = new File(app.getFilesDir(), "webapplication2");
        new File(v1, "www").mkdirs();
        new File(v2, "www").mkdirs();
        SharedPreferences sp = app.getSharedPreferences("updataversion", Context.MODE_PRIVATE);
        // The two folder paths are joined with ",,,"; after the entry runs, both folders must be
        // gone and the key must hold an empty string.
        sp.edit().putString("oldVersionFilePath", v1.getPath() + ",,," + v2.getPath()).commit();
        StartHost host = new StartHost(new File("target/summer-test"));
        try {
            // A null activity name launches the default start activity; tap then opens the named
            // entry and returns the activity it started.
            host.launch(null).run();
            Activity summer = host.tap("M10230");
            assertEquals(SummerOpenActivity.class, summer.getClass());
            SuperSummerFragment root = (SuperSummerFragment) ((SummerOpenActivity) summer).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_default);
            WebView page = (WebView) root.getFrameManager().getFrame("root").getWebContainer().getView();
            // the function's page of the user who logged in (the stand-in's demo user)
            assertEquals("http://portal.example:8080/app/index.html?ucode=1001AA100000000001",
                    shadowOf(page).getLastLoadedUrl());

            // the window shows once its page has loaded, and the launch image covers the shell for three seconds
            // (a WebView has no size under Robolectric: its window is looked at)
            assertFalse(StartHost.shown(root.getView()));
            // onPageFinished is raised by hand because Robolectric never completes a page load.
            // Idling the main looper for 3001 ms then passes the three-second launch-image delay
            // by one millisecond.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
            ViewGroup shell = (ViewGroup) ((ViewGroup) summer.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(StartHost.shown(root.getView()));
            // The third child of the shell layout is the launch image, which must be hidden once
            // the delay has passed.
            assertFalse(StartHost.shown(shell.getChildAt(2)));
            host.dump(summer);

            // Polls every 10 ms for up to 20 seconds until both folders are gone, so a slow
            // deletion fails only at the asserts after the deadline.
            long end = System.currentTimeMillis() + 20000;
            while ((v1.exists() || v2.exists()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertFalse(v1.exists());
            assertFalse(v2.exists());
            assertEquals("", sp.getString("oldVersionFilePath", null));
        } finally {
            host.stop();
        }
    }

    @Test
    public void withoutNetworkTheEntryShowsTheNoNetworkImageAndNoWindow() throws Exception {
        StartHost host = new StartHost(new File("target/summer-offline-test"));
        try {
            host.launch(null).run();
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Clearing the active network info makes ConnectivityManager report no connection
            // before the entry is tapped.
            shadowOf(cm).setActiveNetworkInfo(null);
            Activity summer = host.tap("M10230");
            // With no network the fragment container is never added, so the lookup by
            // R.id.fragment_default gives null.
            assertNull(summer.findViewById(R.id.fragment_default));
            View error = ((ViewGroup) summer.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(StartHost.shown(error));
            // The cast requires the error view's background to be a BitmapDrawable, and its shadow
            // must show it was created from the errornone resource.
            assertEquals(R.drawable.errornone, shadowOf(((BitmapDrawable) error.getBackground())).getCreatedFromResId());
        } finally {
            host.stop();
        }
    }
}
