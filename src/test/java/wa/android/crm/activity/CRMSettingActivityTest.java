package wa.android.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import wa.android.start.StartHost;
import wa.android.common.activity.AboutActivity;
import wa.android.libs.groupview.WARow4ValueIcon;

/** Settings of this part (job 14): local rows open their screens, and a resume rebuilds rather than stacks. */
@RunWith(StartHost.Runner.class)
public class CRMSettingActivityTest {

	private static void rows(View view, List<WARow4ValueIcon> out) {
		if (view instanceof WARow4ValueIcon) {
			out.add((WARow4ValueIcon) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void aboutRowOpensAboutAndResumeDoesNotStack() {
		ActivityController<CRMSettingActivity> c = Robolectric.buildActivity(CRMSettingActivity.class).setup();
		CRMSettingActivity screen = c.get();
		ScrollView panel = (ScrollView) screen.findViewById(com.galnovex.utils.R.id.setting_panel);
		List<WARow4ValueIcon> before = new ArrayList<WARow4ValueIcon>();
		rows(panel, before);
		// local storage and about, after whatever the app config adds
		WARow4ValueIcon about = before.get(before.size() - 1);
		about.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

		c.pause().resume();
		List<WARow4ValueIcon> after = new ArrayList<WARow4ValueIcon>();
		rows(panel, after);
		assertEquals(1, panel.getChildCount());
		assertEquals(before.size(), after.size());
	}
}
