/*
 * Launches each shell activity by class name through StartHost, giving it its own working folder,
 * and checks what it shows: either the URL its WebView loaded or a text on its card. The start
 * helper stops the host in a finally block, even when the launch fails. So every test gets back an
 * activity whose host is already stopped, and its assertions only read the views and shadow state
 * left behind.
 */
package com.galnovex.plug1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.draveto.summer.core.R;
import com.draveto.summer.core2.SuperSummerFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;

/** The separate shells that the start opens by name (-Dstart.activity): Cordova, Summer and the vCard test card. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeparateShellsTest {

    private static Activity start(String activity, String folder) throws Exception {
        // Each shell gets a distinct folder under target/shells-test, so the three launches never
        // share a working directory.
        StartHost host = new StartHost(new File("target/shells-test/" + folder));
        try {
            return host.launch(activity).run();
        } finally {
            host.stop();
        }
    }

    @Test
    public void cordovaShellLoadsTheStartPageOfItsSettings() throws Exception {
        Activity shell = start("com.galnovex.plug1.MainActivity", "cordova");
        WebView page = StartHost.find(shell.getWindow().getDecorView(), WebView.class);
        // Robolectric's WebView shadow remembers the last URL passed to it; the Cordova shell must
        // have loaded its bundled asset page.
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void summerShellLoadsThePageTheStartGivesIt() throws Exception {
        // The cast is needed to reach getSupportFragmentManager, and it fails at once if the start
        // opened a different activity.
        com.draveto.summer.MainActivity shell = (com.draveto.summer.MainActivity) start("com.draveto.summer.MainActivity", "summer");
        SuperSummerFragment root = (SuperSummerFragment) shell.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_default);
        WebView page = (WebView) root.getFrameManager().getFrame("root").getWebContainer().getView();
        assertEquals(StartHost.PAGE, shadowOf(page).getLastLoadedUrl()); // by default the app's own web app
    }

    @Test
    public void vCardTestShowsTheFoldedDisplayNameOfItsCardOnOneLine() throws Exception {
        Activity card = start("com.android.test.TestVCardActivity", "vcard");
        // The assertion message is the list of every text found in the window, so a failure shows
        // what the card displayed instead.
        assertNotNull(StartHost.texts(card.getWindow().getDecorView(), new java.util.ArrayList<String>()).toString(),
                StartHost.findText(card.getWindow().getDecorView(), "王小明 (北京分公司)"));
    }
}
