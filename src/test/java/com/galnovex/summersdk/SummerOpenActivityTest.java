package com.galnovex.summersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SummerOpenActivityTest {

    private static Intent homeGridIntent() {
        // as HomeFragment starts it for M10230/MEX10230: the user id, and the page of the function
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummerOpenActivity.class);
        intent.putExtra("id", "u7");
        intent.putExtra("url", "http://127.0.0.1:8080/app/index.html");
        return intent;
    }

    @Test
    public void opensTheUsersPageInTheRootWindowBehindTheLaunchImage() {
        SummerOpenActivity activity = Robolectric.buildActivity(SummerOpenActivity.class, homeGridIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SuperSummerFragment root = (SuperSummerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_default);
        WebView page = (WebView) root.getFrameManager().getFrame("root").getWebContainer().getView();
        assertEquals("http://127.0.0.1:8080/app/index.html?ucode=u7", shadowOf(page).getLastLoadedUrl());

        // the window stays hidden until its page has loaded
        assertEquals(View.INVISIBLE, root.getView().getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, root.getView().getVisibility());

        // the launch image covers the shell for three seconds
        ViewGroup shell = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View launch = shell.getChildAt(2);
        assertEquals(View.VISIBLE, launch.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        assertEquals(View.GONE, launch.getVisibility());
    }

    @Test
    public void withoutNetworkShowsTheNoNetworkImageAndNoWindow() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        SummerOpenActivity activity = Robolectric.buildActivity(SummerOpenActivity.class, homeGridIntent()).setup().get();

        assertNull(activity.findViewById(R.id.fragment_default));
        View error = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.errornone, shadowOf(((BitmapDrawable) error.getBackground())).getCreatedFromResId());
    }

    @Test
    public void theRouteOfTheParamsFollowsTheUserCode() {
        Intent intent = homeGridIntent();
        intent.putExtra("params", "{\"url\":\"http://127.0.0.1:8080/school/index.html\",\"route\":\"#/course/3\"}");
        SummerOpenActivity activity = Robolectric.buildActivity(SummerOpenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SuperSummerFragment root = (SuperSummerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_default);
        WebView page = (WebView) root.getFrameManager().getFrame("root").getWebContainer().getView();
        assertEquals("http://127.0.0.1:8080/school/index.html?ucode=u7#/course/3", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aStartDeletesTheWebAppVersionsThatAnUpgradeLeftBehind() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final File v1 = new File(app.getFilesDir(), "webapplication1");
        final File v2 = new File(app.getFilesDir(), "webapplication2");
        new File(v1, "www").mkdirs();
        new File(v2, "www").mkdirs();
        final SharedPreferences sp = app.getSharedPreferences("updataversion", Context.MODE_PRIVATE);
        sp.edit().putString("oldVersionFilePath", v1.getPath() + ",,," + v2.getPath()).commit();

        Robolectric.buildActivity(SummerOpenActivity.class, homeGridIntent()).setup();
        long end = System.currentTimeMillis() + 20000;
        while ((v1.exists() || v2.exists() || !sp.getString("oldVersionFilePath", "").isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(v1.exists());
        assertFalse(v2.exists());
        assertEquals("", sp.getString("oldVersionFilePath", null));
    }
}
