/*
 * A plain ImageView subclass with only the two-argument constructor, so it is meant to be inflated
 * from a layout.
 */
package wa.android.libs.photoselector.polites;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that the animations of this package move and zoom (Animation.update gets it).
 */
public class GestureImageView extends ImageView {

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
