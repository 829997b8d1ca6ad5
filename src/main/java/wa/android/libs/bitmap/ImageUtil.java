/*
 * getBitmapDegree reads the EXIF orientation, and getRotateBitmap turns a bitmap clockwise by a
 * given angle. getLastBitmapFormPath decodes a file and applies an angle the caller supplies, such
 * as one from getBitmapDegree.
 */
package wa.android.libs.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a photo's rotation and turns photos upright.
 */
public class ImageUtil {

	/** The rotation that the photo's EXIF data records (0, 90, 180 or 270), 0 when unknown. */
	public static int getBitmapDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL; mirrored orientations fall to the default
			// and give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			// An unreadable file gives 0, the same as an upright photo.
			return 0;
		}
	}

	/** The bitmap turned by degrees (the same bitmap when degrees is 0). */
	public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
		// Any multiple of 360, including -360, returns the same bitmap without a copy.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the result; for 90 or 270 degrees the new bitmap has width and
		// height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The photo at path, turned upright by its rotation (null when it cannot be read). */
	public static Bitmap getLastBitmapFormPath(String path, int degree) {
		// decodeFile reads the image at full size and returns null for an unreadable file, which
		// getRotateBitmap passes through.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return getRotateBitmap(bitmap, degree);
	}
}
