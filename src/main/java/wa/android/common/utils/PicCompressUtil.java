/*
 * Decodes a picture file, scales it down to a target width and re-encodes it as JPEG at quality
 * 80. The result is either written back over the file or returned as Base64. Both public entry
 * points go through compress. It first reads only the dimensions, then decodes at a power-of-two
 * sample size and finally scales to the exact width, which keeps memory low for large photos.
 */
package wa.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos to a width (keeping the proportions) as JPEG before they are kept or sent.
 */
public class PicCompressUtil {

	private static final int QUALITY = 80;

	/** Replaces the picture file with its copy shrunk to the width (no wider pictures are enlarged). */
	public static void CompressBitmap(String path, String fileName, int width) throws IOException {
		// The file is replaced only when decoding succeeded, so an unreadable picture is left as
		// it was. The rewritten file is JPEG whatever its original format was.
		byte[] bytes = compress(path, width);
		if (bytes != null) {
			createFile(path, bytes);
		}
	}

	/** The picture shrunk to the width, as JPEG in Base64 (null when it can't be read). */
	public static String getCompressBitmap(String path, String fileName, int width) {
		byte[] bytes = compress(path, width);
		return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/** Writes the bytes to the file, replacing it. */
	public static File createFile(String path, byte[] bytes) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return file;
	}

	private static byte[] compress(String path, int width) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// Bounds of 0 or less mean that the file could not be read as a picture.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int sample = 1;
		// Finds the largest power of two that keeps the decoded width at or above the target.
		// Example: 4000 px to 800 px. Sample 2 gives 2000, and sample 4 gives 1000, which is still
		// at least 800. Sample 8 would give 500, so the loop stops at 4. A width of 0 or less
		// skips sampling.
		while (width > 0 && bounds.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		if (width > 0 && bitmap.getWidth() > width) {
			// The height keeps the proportions and is computed in long so the product cannot
			// overflow int. Example: 1000x750 scaled to width 800 gives 600.
			int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
			// createScaledBitmap may return the same bitmap, and that one must not be recycled
			// while it is still in use.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
		bitmap.recycle();
		return bos.toByteArray();
	}
}
