package crypto;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the values the app keeps (credentials, cached JSON): AES/CBC with the
 * app's fixed key, Base64 text. decrypt of text that is not such a value fails with IOException.
 */
public final class CryptoUtils {

	private static final String SEED = "br.com.bradafen.framework.storage";

	private CryptoUtils() {
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(SEED.getBytes(StandardCharsets.UTF_8));
		byte[] key = new byte[16];
		byte[] iv = new byte[16];
		System.arraycopy(hash, 0, key, 0, 16);
		System.arraycopy(hash, 16, iv, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	public static String encrypt(String text) throws IOException {
		if (text == null)
			return null;
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public static String decrypt(String text) throws IOException {
		if (text == null || text.isEmpty())
			return text;
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Same as encrypt (the name some screens use). */
	public static String encode(String text) throws IOException {
		return encrypt(text);
	}

	/** Same as decrypt (the name some screens use). */
	public static String descriptografar(String text) throws IOException {
		return decrypt(text);
	}
}
