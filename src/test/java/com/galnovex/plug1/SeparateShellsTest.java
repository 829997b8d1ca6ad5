package com.galnovex.plug1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.test.TestVCardActivity;
import com.draveto.summer.core.R;
import com.draveto.summer.core2.SuperSummerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeparateShellsTest {

    @Test
    public void cordovaShellLoadsTheStartPageOfItsSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void summerShellLoadsThePageItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.draveto.summer.MainActivity.class);
        intent.putExtra("url", "http://127.0.0.1:8080/shellkm/index.html");
        com.draveto.summer.MainActivity activity = Robolectric.buildActivity(com.draveto.summer.MainActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SuperSummerFragment root = (SuperSummerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_default);
        WebView page = (WebView) root.getFrameManager().getFrame("root").getWebContainer().getView();
        assertEquals("http://127.0.0.1:8080/shellkm/index.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void vCardTestShowsTheDisplayNameOfItsCard() {
        TestVCardActivity activity = Robolectric.buildActivity(TestVCardActivity.class).setup().get();
        assertEquals("Anna M. Smith", ((TextView) activity.findViewById(lijie.android.com.R.id.text)).getText().toString());
    }
}
