/*
 * Encodes bytes as single-line Base64 text with no line breaks.
 */
package app.utils;

import android.util.Base64;

public class Base64Utils {
	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
