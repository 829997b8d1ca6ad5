/*
 * Calls CardScanParseUtil directly on picture files and waits for the message it posts to a
 * handler on the main looper. The failed scan (what 1) is checked for a card whose fields are all
 * of unused types and for a picture with no side file.
 */
package wa.android.libs.cardscan;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import wa.android.common.CoreTests;
import wa.android.start.StartHost;

/**
 * The card scan's error path: a picture with nothing the form can use (no recognised field, or
 * only fields of types that have no card key) is reported as a failed scan.
 */
@RunWith(StartHost.Runner.class)
public class CardScanParseUtilTest {

	private Message parse(File picture) {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message because the original is recycled once
				// handleMessage returns, and keeping it would lose its what.
				got.add(Message.obtain(msg));
			}
		};
		CardScanParseUtil.getInstance(RuntimeEnvironment.getApplication()).cardParse(picture.getAbsolutePath(), handler);
		// waitFor blocks until the handler has received something, and only the first message is
		// returned.
		CoreTests.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void cardWithoutUsableFieldsFails() throws Exception {
		File dir = Files.createTempDirectory("cards").toFile();
		File card = new File(dir, "card.jpg");
		Files.write(card.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8 });
		Files.write(new File(dir, "card.jpg.card").toPath(), "4|未用|丢弃\n17|未用|丢弃\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(1, parse(card).what);

		File blank = new File(dir, "blank.jpg");
		Files.write(blank.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8 });
		// No side file sits beside this picture, so nothing is recognised at all.
		assertEquals(1, parse(blank).what);
	}
}
