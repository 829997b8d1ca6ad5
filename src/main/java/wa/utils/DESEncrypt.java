/*
 * Encrypts and decrypts byte arrays with DES from one key built once in a lazily created
 * singleton. Each call builds a new Cipher for the chosen mode, so calls share no cipher state.
 */
package wa.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES encryption of the request and response bodies (header "encryption"; "encryptiontype" 1 or 2).
 * Type 1 ({@code ecb == true}) is DES/ECB, type 2 is DES/CBC; both PKCS5-padded, with this project's key.
 */
public class DESEncrypt {

	/** The project's key of the body encoding (app and server stand-in share it). */
	private static final byte[] KEY = "waCrmKey".getBytes();

	private static DESEncrypt instance;

	private final SecretKey key;

	private DESEncrypt() {
		try {
			// The DESKeySpec uses the first eight key bytes. Any failure here is rethrown
			// unchecked, so getInstance() fails and the field stays null for the next attempt.
			key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized DESEncrypt getInstance() {
		if (instance == null) {
			instance = new DESEncrypt();
		}
		return instance;
	}

	public byte[] encode(byte[] data, boolean ecb) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, ecb).doFinal(data);
	}

	public byte[] decode(byte[] data, boolean ecb) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, ecb).doFinal(data);
	}

	private Cipher cipher(int mode, boolean ecb) throws Exception {
		Cipher c;
		if (ecb) {
			c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(mode, key);
		} else {
			c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// In CBC mode the key bytes also serve as the IV, so the other side must use the same
			// IV to decode.
			c.init(mode, key, new IvParameterSpec(KEY));
		}
		return c;
	}
}
