package app.utils;

import android.util.Base64;

/**
 * Turns stored bytes into a string and back (Base64).
 */
public class ByteStringCodec {
	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.NO_WRAP);
	}
}
