package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.activity.AboutActivity;
import wa.android.libs.cache.activity.CacheDataActivity;
import wa.android.yonyoucrm.R;

/** Job 12 (settings tab, M03): local cache and About open their screens, and the logout button is there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class SettingsFragmentTest {

    /** The row (a clickable view) that shows this text. */
    private static View row(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found.hasOnClickListeners() || !(found.getParent() instanceof View) ? found : clickable(found);
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    @Test
    public void optionsOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = settings.getView();

        row(panel, settings.getString(R.string.about)).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row(panel, settings.getString(R.string.localcache)).performClick();
        assertEquals(CacheDataActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(row(panel, settings.getString(R.string.eixt)));
    }
}
