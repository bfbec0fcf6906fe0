package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Part of the backend replacement: the private half of the key pair whose public half the app
 * carries as assets/rsa_public_key.pem. Read from the class-path resource rsa_private_key.pem, or
 * the file named by -Dscar.rsakey (default stubs/server/data/rsa_private_key.pem). PKCS#8
 * ("BEGIN PRIVATE KEY") and PKCS#1 ("BEGIN RSA PRIVATE KEY") PEM are both read.
 */
final class RsaKey {
	private PrivateKey key;

	/** Base64 of RSA/ECB/PKCS1Padding cipher bytes in, the plain text (UTF-8) out. */
	synchronized String decrypt(String base64) throws Exception {
		if (key == null) {
			key = load();
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static PrivateKey load() throws Exception {
		String pem = null;
		InputStream in = RsaKey.class.getResourceAsStream("/rsa_private_key.pem");
		if (in != null) {
			try {
				pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
			} finally {
				in.close();
			}
		} else {
			File file = new File(System.getProperty("scar.rsakey", "stubs/server/data/rsa_private_key.pem"));
			pem = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
		}
		boolean pkcs1 = pem.contains("BEGIN RSA PRIVATE KEY");
		String body = pem.replaceAll("-----[A-Z ]+-----", "");
		byte[] der = Base64.getMimeDecoder().decode(body);
		if (pkcs1) {
			der = wrapPkcs1(der);
		}
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	/** PrivateKeyInfo { version 0, AlgorithmIdentifier rsaEncryption, OCTET STRING pkcs1 }. */
	private static byte[] wrapPkcs1(byte[] pkcs1) {
		byte[] version = {0x02, 0x01, 0x00};
		byte[] algorithm = {0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00};
		byte[] octets = tagged(0x04, pkcs1);
		ByteArrayOutputStream inner = new ByteArrayOutputStream();
		inner.writeBytes(version);
		inner.writeBytes(algorithm);
		inner.writeBytes(octets);
		return tagged(0x30, inner.toByteArray());
	}

	private static byte[] tagged(int tag, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len < 0x80) {
			out.write(len);
		} else if (len < 0x100) {
			out.write(0x81);
			out.write(len);
		} else if (len < 0x10000) {
			out.write(0x82);
			out.write(len >> 8);
			out.write(len & 0xff);
		} else {
			out.write(0x83);
			out.write(len >> 16);
			out.write((len >> 8) & 0xff);
			out.write(len & 0xff);
		}
		out.writeBytes(content);
		return out.toByteArray();
	}
}
