/*
 * Static helpers that derive thumbnail bitmaps from a source bitmap: one rescales it to a fixed
 * size, the other masks its corners.
 */
package wa.android.task.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers for thumbnails.
 */
public class PicUtil {

	/** Scales bitmap to exactly width x height. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// The x and y factors are separate, so the aspect ratio is not kept: a 200x100 bitmap
		// asked for at 50x50 scales by 0.25 and 0.5. The true flag filters while scaling.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** A copy of bitmap with its corners rounded by roundPx pixels. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so the area outside the rounded rectangle
		// stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, which cuts the
		// bitmap to that shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
