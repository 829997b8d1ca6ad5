/*
 * Thin wrappers over android.util.Base64 using DEFAULT flags, so encoded output is padded and
 * broken into lines. Decoding accepts that same format.
 */
package wa.android.common.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 util
 * 
 */
public class Base64 {
	
	public static String encodeBase64(byte[] bt){
		return android.util.Base64.encodeToString(bt, android.util.Base64.DEFAULT);
	}
	
	public static String encodeBase64(String value){
		byte[] bt;
		try {
			bt = value.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if UTF-8 is reported unsupported.
			bt = value.getBytes();
		}
		return android.util.Base64.encodeToString(bt, android.util.Base64.DEFAULT);
	}
	
	public static byte[] decodeBase64(String ben){
		return android.util.Base64.decode(ben,  android.util.Base64.DEFAULT);
	}
	
	public static byte[] decodeBase64(byte[] ben){
		return android.util.Base64.decode(ben,  android.util.Base64.DEFAULT);
	}

}
