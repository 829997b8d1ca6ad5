package wa.android.photoselector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import wa.android.photoselector.adapter.PhotoPickerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerActivityTest {

	@Test
	public void aSecondTapUnchoosesAPictureAndTheChoiceStaysForTheCaller() {
		PhotoPickerAdapter.mSelectedImage.clear();
		PhotoPickerAdapter adapter = new PhotoPickerAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("/a.jpg", "/b.jpg")), 10);
		adapter.toggle("/a.jpg");
		adapter.toggle("/b.jpg");
		adapter.toggle("/a.jpg");
		assertEquals(Arrays.asList("/b.jpg"), PhotoPickerAdapter.mSelectedImage);

		PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
		// OK is the second button of the bar
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
		((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Arrays.asList("/b.jpg"), PhotoPickerAdapter.mSelectedImage);
		PhotoPickerAdapter.mSelectedImage.clear();
	}
}
