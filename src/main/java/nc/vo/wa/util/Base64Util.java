/*
 * Base64-encodes bytes on one line with no chunk breaks and turns them into a UTF-8 string;
 * newString returns null for null bytes or an unsupported charset.
 */
package nc.vo.wa.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

	public static String encodeBase64String(byte[] binaryData) {
		return newString(Base64.encodeBase64(binaryData, false), "UTF-8");
	}

	public static String newString(byte[] bytes, String charsetName) {
		String res = null;
		if (bytes != null) {
			try {
				res = new String(bytes, charsetName);
			} catch (UnsupportedEncodingException e) {

			}
		}
		return res;
	}

}
