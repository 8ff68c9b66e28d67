/*
 * Hashes the text's UTF-8 bytes and writes each of the 16 digest bytes as two upper-case hex
 * digits.
 */
package in.dalvino.dz.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of a text, as 32 hex digits.
 */
public class MD5 {

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to throw.
			throw new IllegalStateException(e);
		}
	}
}
