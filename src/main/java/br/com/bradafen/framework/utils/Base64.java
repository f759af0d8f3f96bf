package br.com.bradafen.framework.utils;

/**
 * Base64 text of bytes (one line) and back; decoding skips line breaks and other non-alphabet
 * characters.
 */
public final class Base64 {

	private Base64() {
	}

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
