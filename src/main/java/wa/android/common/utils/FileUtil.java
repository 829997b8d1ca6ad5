/*
 * Small file helpers. writeFile reports any IOException as false and always closes its stream,
 * while readFromFile lets IOException reach the caller and still closes the file.
 */
package wa.android.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes text to and reads bytes from files.
 */
public class FileUtil {

	/** Writes the text (UTF-8), appending or replacing; makes the parent folders. */
	public static boolean writeFile(File file, String content, boolean append) {
		FileOutputStream out = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// When append is false, an existing file is truncated. If the folders could not be
			// made, that shows up here as an IOException.
			out = new FileOutputStream(file, append);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The file's bytes. */
	public static byte[] readFromFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks until the end of the stream, so the file size need not be
			// known in advance. The whole file is held in memory.
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}
}
