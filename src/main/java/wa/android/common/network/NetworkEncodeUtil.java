/*
 * Converts bodies between plain and wire form with two steps, DES and GZip. decode runs them in
 * the reverse order of encode, so decode(encode(x)) gives back x for the same flags, type and
 * order. A step is skipped when its flag is off.
 */
package wa.android.common.network;

import wa.utils.DESEncrypt;
import wa.utils.GZipCompress;

/**
 * Encodes and decodes the bodies as the headers name them: "encryption" (DES, "encryptiontype" 1 or 2),
 * "compress" (GZip) and, when both are on, "comencorder": ENCRYPT_FIRST encrypts then compresses,
 * any other order compresses then encrypts (as wa.utils.SerializeUtil does).
 */
public class NetworkEncodeUtil {

	/**
	 * Only ENCRYPT_FIRST changes the order; COMPRESS_FIRST and OTHER_ORDER both compress before
	 * encrypting.
	 */
	public static enum DataProcessOrder {
		ENCRYPT_FIRST, COMPRESS_FIRST, OTHER_ORDER
	}

	public static byte[] encode(byte[] data, boolean isEncrypt, int encryptiontype,
			boolean isCompress, DataProcessOrder order) {
		if (data == null) {
			return null;
		}
		try {
			byte[] result = data;
			if (order == DataProcessOrder.ENCRYPT_FIRST) {
				result = encrypt(result, isEncrypt, encryptiontype);
				result = compress(result, isCompress);
			} else {
				result = compress(result, isCompress);
				result = encrypt(result, isEncrypt, encryptiontype);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] decode(byte[] data, boolean isEncrypt, int encryptiontype,
			boolean isCompress, DataProcessOrder order) {
		if (data == null) {
			return null;
		}
		try {
			byte[] result = data;
			// Undoes encode's last step first: for ENCRYPT_FIRST the data was encrypted, then
			// compressed, so it is uncompressed, then decrypted.
			if (order == DataProcessOrder.ENCRYPT_FIRST) {
				result = uncompress(result, isCompress);
				result = decrypt(result, isEncrypt, encryptiontype);
			} else {
				result = decrypt(result, isEncrypt, encryptiontype);
				result = uncompress(result, isCompress);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] encrypt(byte[] b, boolean isEncrypt, int type) throws Exception {
		return des(b, isEncrypt, type, true);
	}

	private static byte[] decrypt(byte[] b, boolean isEncrypt, int type) throws Exception {
		return des(b, isEncrypt, type, false);
	}

	/** Types 1 and 2 are DES (its flag true for 1, false for 2); any other type leaves the data. */
	private static byte[] des(byte[] b, boolean isEncrypt, int type, boolean encode) throws Exception {
		if (!isEncrypt || (type != 1 && type != 2)) {
			return b;
		}
		DESEncrypt des = DESEncrypt.getInstance();
		return encode ? des.encode(b, type == 1) : des.decode(b, type == 1);
	}

	private static byte[] compress(byte[] b, boolean isCompress) throws Exception {
		return isCompress ? GZipCompress.gZip(b) : b;
	}

	private static byte[] uncompress(byte[] b, boolean isCompress) throws Exception {
		return isCompress ? GZipCompress.unGZip(b) : b;
	}
}
