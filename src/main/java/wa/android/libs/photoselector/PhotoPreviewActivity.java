/*
 * Builds its whole layout in code: a vertical LinearLayout holds the delete button on top and an
 * ImageView under it. The photo is read once in onCreate and captured by the button's listener,
 * which sets the result before finishing.
 */
package wa.android.libs.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Shows the first photo of "select" full size; delete returns it as "photo" with RESULT_OK (the
 * screen then removes it), back returns nothing.
 */
public class PhotoPreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<?> select = (List<?>) getIntent().getSerializableExtra("select");
		// An absent or empty list leaves photo null; then nothing is decoded and delete finishes
		// without setting a result, so the caller gets RESULT_CANCELED.
		final PhotoModel photo = select == null || select.isEmpty() ? null : (PhotoModel) select.get(0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button delete = new Button(this);
		delete.setText("DEL");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photo != null) {
					setResult(RESULT_OK, new Intent().putExtra("photo", photo));
				}
				finish();
			}
		});
		root.addView(delete);
		ImageView image = new ImageView(this);
		if (photo != null && photo.getOriginalPath() != null) {
			// The file is decoded at full size on the main thread; a file that cannot be decoded
			// gives a null bitmap and an empty view.
			image.setImageBitmap(BitmapFactory.decodeFile(photo.getOriginalPath()));
		}
		// Height 0 with weight 1 gives the image all the height left below the button.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}
}
