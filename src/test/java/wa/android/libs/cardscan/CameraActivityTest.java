package wa.android.libs.cardscan;

import static org.junit.Assert.assertEquals;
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
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;

/**
 * Job 6: a card picture picked from the gallery in the form's card scan is recognised (through the
 * CamCard stand-in) and handed back to the form as the card's fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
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
	public void pickedCardComesBackAsItsFields() throws Exception {
		File dir = Files.createTempDirectory("gallery").toFile();
		File card = new File(dir, "card.jpg");
		Files.write(card.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 0 });
		Files.write(new File(dir, "card.jpg.card").toPath(),
				"0|姓名|李四\n9|职位|销售经理\n7|邮箱|lisi@mail.example\n".getBytes(StandardCharsets.UTF_8));
		Gallery.path = card.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "cards.gallery");

		Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("isGenerateForm", false);
		final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		camera.findViewById(wa.android.libs.commonform.R.id.btn_images).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://cards.gallery/images/1")));
		CoreTests.waitFor(() -> camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Map<?, ?> fields = ((ParcelableMap) shadowOf(camera).getResultIntent().getParcelableExtra("data")).getmMap();
		assertEquals("李四", fields.get("name"));
		assertEquals("销售经理", fields.get("title"));
		assertEquals("lisi@mail.example", fields.get("email"));
	}
}
