/*
 * Loads an RSA public key from PEM text and encrypts bytes with it; the key from loadPublicKey is
 * the one that encrypt takes.
 */
package app.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key (RSA/ECB/PKCS1Padding).
 */
public class RsaUtils {
	/**
	 * Reads a PEM public key ("-----BEGIN PUBLIC KEY-----", X.509 SubjectPublicKeyInfo).
	 */
	public static PublicKey loadPublicKey(InputStream in) throws IOException, GeneralSecurityException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
		StringBuilder base64 = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			// Drops the armor lines that start with dashes; every other line is trimmed and
			// appended, so the body becomes one Base64 string.
			if (!line.startsWith("-----")) {
				base64.append(line.trim());
			}
		}
		byte[] der = Base64.decode(base64.toString(), Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}

	public static byte[] encrypt(byte[] data, PublicKey publicKey) throws GeneralSecurityException {
		// With PKCS#1 padding the data can be at most the key's byte length minus 11, so 245 bytes
		// for a 2048-bit key; longer input makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
