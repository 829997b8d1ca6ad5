package wa.android.libs.cardscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;

/**
 * Job 6: a card picture goes to the recogniser (the CamCard stand-in) and its fields come back as
 * the form's card keys (name, mobile, company...); a picture with nothing recognised is reported
 * as a failed scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CardScanParseUtilTest {

	private Message parse(File picture) {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		CardScanParseUtil.getInstance(RuntimeEnvironment.getApplication()).cardParse(picture.getAbsolutePath(), handler);
		CoreTests.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void recognisedFieldsBecomeCardKeysAndAnEmptyCardFails() throws Exception {
		File dir = Files.createTempDirectory("cards").toFile();
		File card = new File(dir, "card.jpg");
		Files.write(card.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8 });
		Files.write(new File(dir, "card.jpg.card").toPath(),
				"0|姓名|张三\n6|手机|13800000000\n10|公司|甲公司\n4|未用|丢弃\n".getBytes(StandardCharsets.UTF_8));
		Message ok = parse(card);
		assertEquals(0, ok.what);
		Map<?, ?> fields = (Map<?, ?>) ok.obj;
		assertEquals("张三", fields.get("name"));
		assertEquals("13800000000", fields.get("mobile"));
		assertEquals("甲公司", fields.get("comp"));
		assertFalse(fields.containsValue("丢弃"));

		File blank = new File(dir, "blank.jpg");
		Files.write(blank.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8 });
		assertEquals(1, parse(blank).what);
	}
}
