/*
 * Creates the folder on first use, names each file after the current time in milliseconds, and
 * writes the bitmap through a stream that is closed in finally.
 */
package wa.android.libs.cardscan;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the camera's card pictures as JPEG files in the card scan folder of external storage.
 */
public class FileUtil {
	private static final String DIR = "/IntSig_Bcr_Image/";

	/** Saves the bitmap at the JPEG quality; the path of the file, or null when it cannot be written. */
	public static String saveBitmap(Bitmap bitmap, int quality) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DIR);
		// null is returned here only when the folder is missing and cannot be created.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// quality is the JPEG quality from 0 to 100, passed straight to compress.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			// An IOException while opening or flushing gives null, and a partly written file may
			// remain.
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the picture is written or not; nothing else to do
				}
			}
		}
	}
}
