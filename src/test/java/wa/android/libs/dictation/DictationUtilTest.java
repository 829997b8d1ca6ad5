/*
 * Reaches the day-plan editor from the main board through the add button, the bottom dialog's
 * week-plan entry and a day of the week. It then checks that a `SpeechButton` exists and that
 * pressing its voice button writes the recognised text into the plan's text area. The recognised
 * text is set through the iflytek.dictation system property just before the press, and `tearDown`
 * clears the property so later tests see none.
 */
package wa.android.libs.dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.PlanNormTextAreaView;

/**
 * Voice: in the day-plan editor (new visit tab, add, week plan, a day) a text area offers
 * dictation when the server turns voice input on; the text recognised (through the iFlytek
 * stand-in) goes into the field.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictationUtilTest {

	@After
	public void tearDown() {
		System.clearProperty("iflytek.dictation");
	}


	@Test
	public void dictatedTextFillsThePlanTextArea() throws Exception {
		StartHost host = new StartHost(new File("target/libs-dictation"));
		try {
			// `launch(null).run()` logs in and brings up the main board; `host.tap` with a
			// function code returns the screen it opens, here a `FragmentActivity` with the add
			// button.
			host.launch(null).run();
			FragmentActivity board = (FragmentActivity) host.tap("CA34-651");
			host.tap(board.findViewById(R.id.list_add));
			// The add button opens a `DialogFragment` tagged bottom_dialog. Its menu lives in the
			// dialog's own window, so it is searched from that window's decor view, not the
			// activity's.
			View panel = ((DialogFragment) board.getSupportFragmentManager().findFragmentByTag("bottom_dialog")).getDialog()
					.getWindow().getDecorView();
			StartHost.touch((RecyclerView) panel.findViewById(R.id.more_menu), "周计划");
			// `run` returns the activity that the touch started; the same holds for the day chosen
			// below.
			Activity weekPlan = host.run();
			StartHost.touch((ListView) weekPlan.findViewById(R.id.listview), "周日");
			Activity form = host.run();

			// The first `PlanNormTextAreaView` inside the plan form layout is the field the
			// dictation is expected to fill.
			PlanNormTextAreaView purpose = StartHost.find(form.findViewById(R.id.plan_form_layout), PlanNormTextAreaView.class);
			SpeechButton speech = StartHost.find(form.getWindow().getDecorView(), SpeechButton.class);
			assertNotNull(speech);
			System.setProperty("iflytek.dictation", "了解新品陈列效果");
			// The speech bar shows only above the soft keyboard, which the host has none of: the bar's
			// button is pressed as its keyboard row would be.
			speech.findViewById(wa.android.libs.commonform.R.id.click_voice).performClick();
			host.settle();
			assertEquals("了解新品陈列效果", ((EditText) purpose.findViewById(R.id.cfViewTextEdit)).getText().toString());
		} finally {
			host.stop();
		}
	}
}
