package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Part of the backend replacement: finds one named part in a multipart/form-data body (the
 * upload's `filePath` part).
 */
final class Multipart {
	final String fileName;
	final byte[] content;

	private Multipart(String fileName, byte[] content) {
		this.fileName = fileName;
		this.content = content;
	}

	/** Null when the content type has no boundary or no part carries that name. */
	static Multipart find(String contentType, byte[] body, String partName) {
		if (contentType == null) {
			return null;
		}
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			if (next < 0 || headersStart >= body.length) {
				return null;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd > 0 && headersEnd < next) {
				String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				if (headers.contains("name=\"" + partName + "\"")) {
					String fileName = "";
					int f = headers.indexOf("filename=\"");
					if (f >= 0) {
						fileName = headers.substring(f + 10, headers.indexOf('"', f + 10));
					}
					// the part's content ends with CRLF before the next delimiter
					return new Multipart(fileName, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
				}
			}
			start = next;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
