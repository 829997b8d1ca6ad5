package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.common.activity.AboutActivity;
import wa.android.libs.cache.activity.CacheDataActivity;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Job 12 (settings tab, M03): local cache and About open their screens, and the logout button is there. */
@RunWith(StartHost.Runner.class)
public class SettingsFragmentTest {

    /** The clickable view that shows this text. */
    private static View row(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void optionsOpenTheirScreens() throws Exception {
        StartHost host = new StartHost(new File("target/settings-test"));
        try {
            host.launch(null).run();
            Activity board = host.tap("M03");
            View panel = board.findViewById(R.id.frag_container);
            row(panel, board.getString(R.string.about)).performClick();
            assertEquals(AboutActivity.class.getName(), shadowOf(board.getApplication()).getNextStartedActivity().getComponent().getClassName());
            row(panel, board.getString(R.string.localcache)).performClick();
            assertEquals(CacheDataActivity.class.getName(), shadowOf(board.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertNotNull(row(panel, board.getString(R.string.eixt)));
        } finally {
            host.stop();
        }
    }
}
