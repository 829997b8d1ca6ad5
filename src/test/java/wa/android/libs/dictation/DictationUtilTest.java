package wa.android.libs.dictation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import wa.android.start.StartHost;


/**
 * Job 9 (voice): dictation hands the recognised text (through the iFlytek stand-in) to the
 * listener once, joined from the service's result.
 */
@RunWith(StartHost.Runner.class)
public class DictationUtilTest {

	@After
	public void tearDown() {
		System.clearProperty("iflytek.dictation");
	}

	@Test
	public void recognisedTextReachesTheListener() {
		final List<String> heard = new ArrayList<String>();
		DictationListener listener = new DictationListener() {
			@Override
			public void onDictationListener(String text) {
				heard.add(text);
			}
		};
		LanguageBean mandarin = new LanguageBean();
		mandarin.setLanguage("zh_cn");
		mandarin.setAccent("mandarin");

		System.setProperty("iflytek.dictation", "明天上午拜访客户");
		DictationUtil.showDictationDialog(RuntimeEnvironment.getApplication(), listener, mandarin);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.size());
		assertEquals("明天上午拜访客户", heard.get(0));
	}
}
