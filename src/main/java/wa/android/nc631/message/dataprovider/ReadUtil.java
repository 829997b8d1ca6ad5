/*
 * Copies a whole file into a byte array, 8192 bytes at a time.
 */
package wa.android.nc631.message.dataprovider;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a local file into memory before it is Base64 encoded for upload.
 */
public class ReadUtil {

	/**
	 * Returns the complete file contents. A missing file throws FileNotFoundException from the
	 * stream constructor, and the stream is closed in finally even when reading fails.
	 */
	public static byte[] writeToXml(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 only at end of file and may fill less than the buffer, so only the n
			// bytes read are written.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
