/*
 * A frame that stacks a centre-cropped image and a grey "+" tile, both at full size, and shows one
 * of them. setPhoto chooses which one and loads the picture, either from a local file or through
 * the shared ImageLoader instance.
 */
package wa.android.libs.photoselector;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import wa.android.common.libs.R;

/**
 * One cell of a photo strip: the photo (or, for the placeholder, the add tile). A tap on a photo
 * goes to the screen as onItemClick with the cell's position.
 */
public class PhotoItem extends FrameLayout {

	/** What the screen does when a photo cell is tapped. */
	public interface onItemClickListener {
		void onItemClick(int position);
	}

	private final ImageView image;
	private final TextView add;

	public PhotoItem(Context context) {
		super(context);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		add = new TextView(context);
		add.setText("+");
		add.setTextSize(28f);
		add.setGravity(Gravity.CENTER);
		add.setTextColor(Color.parseColor("#999999"));
		add.setBackgroundColor(Color.parseColor("#EEEEEE"));
		addView(add, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the photo (a web one through the image loader, over a plain tile till it has come), or
	 * the add tile when the model is no photo.
	 */
	public void setPhoto(PicImage photo) {
		// Counts as a photo only when the model says it is a picture and has a path; anything else
		// shows the add tile.
		boolean isPhoto = photo.isPic() && photo.getOriginalPath() != null;
		add.setVisibility(isPhoto ? View.GONE : View.VISIBLE);
		image.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
		if (isPhoto && !photo.isIsurl()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, a sixteenth of the pixels, which is
			// enough for a small cell.
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(photo.getOriginalPath(), options));
		} else if (isPhoto) {
			// Set first so a recycled cell never shows an old picture while the loader works; an
			// empty path leaves only this image.
			image.setImageResource(R.drawable.errornone);
			if (photo.getOriginalPath().length() > 0) {
				ImageLoader.getInstance().displayImage(photo.getOriginalPath(), image);
			}
		}
	}
}
