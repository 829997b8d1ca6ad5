/*
 * Compresses a byte array to the GZip format and expands it back, entirely in memory.
 */
package wa.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZip compression of the request and response bodies (header "compress").
 */
public class GZipCompress {

	public static byte[] gZip(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(data);
		// Closing finishes the deflater and writes the GZip trailer. Reading bos before this would
		// give truncated output.
		gzip.close();
		return bos.toByteArray();
	}

	public static byte[] unGZip(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads 4096-byte chunks until read returns -1. Input that is not GZip makes the
		// constructor or read throw IOException.
		while ((n = gzip.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		gzip.close();
		return bos.toByteArray();
	}
}
