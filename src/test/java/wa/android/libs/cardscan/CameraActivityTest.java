/*
 * Runs the card scan of a new customer form against a gallery built in a temporary folder. The
 * folder holds a picture and a side file of recognised fields, and the picture is served through
 * the Pictures content provider under the cards.gallery authority. The gallery pick is answered by
 * hand with a content URI. After that the camera screen returns RESULT_OK and the form shows the
 * card's company and mobile.
 */
package wa.android.libs.cardscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import wa.android.libs.commonform.R;
import wa.android.start.StartHost;
import wa.android.start.StartHost.Pictures;


/**
 * The card scan of a new customer form (home grid's customers, add): a card picture picked
 * from the gallery is recognised (through the CamCard stand-in) and its company and mobile fill the
 * form.
 */
@RunWith(StartHost.Runner.class)
public class CameraActivityTest {

	/**
	 * Looks a view up by its id name at run time through getIdentifier, so ids this test does not
	 * import can still be reached.
	 */
	private static View view(Activity a, String idName) {
		return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
	}

	@Test
	public void scannedCardFillsTheNewCustomerForm() throws Exception {
		File dir = Files.createTempDirectory("gallery").toFile();
		File card = new File(dir, "card.jpg");
		Files.write(card.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 0 });
		// The side file is named after the picture and lists recognised fields as
		// number|label|value lines.
		Files.write(new File(dir, "card.jpg.card").toPath(),
				"0|姓名|李四\n10|公司|东方电气股份有限公司\n6|手机|13800138000\n".getBytes(StandardCharsets.UTF_8));
		// paths is static, so it is cleared first and no picture from an earlier test remains in
		// the gallery.
		Pictures.paths.clear();
		Pictures.paths.add(card.getAbsolutePath()); // the gallery: one picture, its file path the "_data" column
		Robolectric.setupContentProvider(Pictures.class, "cards.gallery");

		StartHost host = new StartHost(new File("target/libs-cardscan"));
		try {
			host.launch(null).run();
			host.tap("CA330002");
			Activity form = host.tap(view(host.top(), "titlepanel_rightBtn"));
			Activity camera = host.tap(view(form, "card_scan"));
			assertTrue(camera instanceof CameraActivity);
			View images = camera.findViewById(R.id.btn_images);
			StartHost.touch((android.view.ViewGroup) images.getParent(), images); // the gallery is not this app's: the tap is followed here
			// Idles the main looper so the pick intent has been started before it is peeked.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent pick = shadowOf(camera).peekNextStartedActivityForResult().intent;
			// The result is delivered to the camera screen as the gallery would send it, carrying
			// the picture's content URI.
			shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://cards.gallery/images/1")));
			// settle must end on the form, since the camera screen finishes after recognition.
			assertTrue(host.settle() == form);
			assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
			List<String> shown = StartHost.texts(view(form, "cf_main"), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("东方电气股份有限公司") && shown.contains("13800138000"));
		} finally {
			host.stop();
		}
	}
}
