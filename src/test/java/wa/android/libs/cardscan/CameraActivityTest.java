package wa.android.libs.cardscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import wa.android.libs.LibsForms;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.view.CFEditPhoneView;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.start.StartHost;


/**
 * Job 6: a card picture picked from the gallery in the form's card scan is recognised (through the
 * CamCard stand-in) and handed back to the form as the card's fields.
 */
@RunWith(StartHost.Runner.class)
public class CameraActivityTest {

	/** The gallery: one picture whose file path is the "_data" column. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void scannedCardFillsTheContactForm() throws Exception {
		File dir = Files.createTempDirectory("gallery").toFile();
		File card = new File(dir, "card.jpg");
		Files.write(card.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 0 });
		Files.write(new File(dir, "card.jpg.card").toPath(),
				"0|姓名|李四\n9|职位|销售经理\n6|手机|13800138000\n".getBytes(StandardCharsets.UTF_8));
		Gallery.path = card.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "cards.gallery");

		StartHost host = new StartHost(new File("target/libs-cardscan"));
		try {
			Activity board = host.launch(null).run();
			board.startActivity(LibsForms.taskCardIntent(board).putExtra("type", "3"));
			Activity form = host.run();
			Activity camera = host.tapText(form.getString(R.string.card_identify));
			assertTrue(camera instanceof CameraActivity);
			camera.findViewById(R.id.btn_images).performClick();
			Intent pick = shadowOf(camera).peekNextStartedActivityForResult().intent;
			shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://cards.gallery/images/1")));
			host.settle();
			assertTrue(camera.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
			assertEquals("李四", ((CFEditSimpleView) LibsForms.header(form).findViewByItemKey("vname")).getEditTextStr());
			assertEquals("13800138000", ((CFEditPhoneView) LibsForms.header(form).findViewByItemKey("vmobile")).getEditTextStr());
		} finally {
			host.stop();
		}
	}
}
