/*
 * Draws on the copy with one white, shadowed paint. Lines go from last to first, starting half a
 * text height from the bottom and left edges, each placed 1.2 text heights above the one before.
 * The mark then sits above the last line written.
 */
package wa.android.libs.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Writes watermark lines (and an optional mark picture) into the lower left corner of a photo.
 */
public class BitmapWaterMarkerUtil {

	/**
	 * A copy of src with the lines written from the bottom up and the mark, if any, above them.
	 * scale multiplies the text size (14 px at scale 1).
	 */
	public static Bitmap watermarkBitmap(Bitmap src, Bitmap mark, String[] lines, float scale) {
		if (src == null) {
			return null;
		}
		// copy gives a mutable ARGB_8888 bitmap that Canvas can draw on, and src stays as it was.
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		// A zero or negative scale falls back to 1. Example: scale 2 gives 28 px text and a 14 px
		// margin.
		paint.setTextSize(14f * (scale <= 0 ? 1f : scale));
		float margin = paint.getTextSize() / 2;
		float y = out.getHeight() - margin;
		if (lines != null) {
			for (int i = lines.length - 1; i >= 0; i--) {
				if (lines[i] == null) {
					continue;
				}
				canvas.drawText(lines[i], margin, y, paint);
				// Null lines are skipped without taking a slot, so they leave no gap. After the
				// loop, y is the baseline slot above the topmost line, and the mark's bottom edge
				// is placed there.
				y -= paint.getTextSize() * 1.2f;
			}
		}
		if (mark != null) {
			canvas.drawBitmap(mark, margin, y - mark.getHeight(), null);
		}
		return out;
	}
}
