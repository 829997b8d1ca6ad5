/*
 * Opens the settings tab, taps each option and checks the screen it opens, going back to the same
 * board after each one. It then checks that the logout label is in the tab and that no back label
 * is.
 */
package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Settings tab (M03): local cache and About open their screens, and the logout button is there; no back button. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsFragmentTest {

    @Test
    public void optionsOpenTheirScreens() throws Exception {
        StartHost host = new StartHost(new File("target/settings-test"));
        try {
            host.launch(null).run();
            Activity board = host.tap("M03");
            // The labels are read from string resources, so the test follows whatever text those
            // resources hold.
            String[][] options = { { board.getString(R.string.about), "AboutActivity" },
                    { board.getString(R.string.localcache), "CacheDataActivity" } };
            for (String[] option : options) {
                Activity opened = host.tapText(option[0]);
                // The option's label is the failure message, so a failure names the option that
                // opened the wrong screen.
                assertEquals(option[0], option[1], opened.getClass().getSimpleName());
                host.back();
                assertEquals(board, host.top());
            }
            // R.string.eixt is the label the logout button is looked up by.
            assertNotNull(StartHost.findText(board.findViewById(R.id.frag_container), board.getString(R.string.eixt)));
            // the tab's title bar has no back button
            assertNull(StartHost.findText(board.findViewById(R.id.frag_container), board.getString(R.string.back)));
        } finally {
            host.stop();
        }
    }
}
