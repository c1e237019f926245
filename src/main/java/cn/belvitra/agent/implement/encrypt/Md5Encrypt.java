package cn.belvitra.agent.implement.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, as the server expects passwords.
 */
public class Md5Encrypt {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
	 */
	public static String MD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			char[] hex = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
