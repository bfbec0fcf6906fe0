package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stands in for the app's own server): a small JSON reader and
 * writer over Map (objects, key order kept), List, String, Number, Boolean and null.
 */
final class Json {
	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	static Object parse(String text) {
		Json reader = new Json(text);
		reader.skipSpace();
		Object value = reader.readValue();
		reader.skipSpace();
		if (reader.pos != text.length()) {
			throw reader.error("trailing text");
		}
		return value;
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("bad JSON at " + pos + ": " + what);
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private Object readValue() {
		if (pos >= text.length()) {
			throw error("unexpected end");
		}
		char c = text.charAt(pos);
		if (c == '{') {
			return readObject();
		} else if (c == '[') {
			return readArray();
		} else if (c == '"') {
			return readString();
		} else if (text.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		} else if (text.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		} else if (text.startsWith("null", pos)) {
			pos += 4;
			return null;
		}
		return readNumber();
	}

	private Map<String, Object> readObject() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		pos++;
		skipSpace();
		if (pos < text.length() && text.charAt(pos) == '}') {
			pos++;
			return map;
		}
		while (true) {
			skipSpace();
			if (pos >= text.length() || text.charAt(pos) != '"') {
				throw error("key expected");
			}
			String key = readString();
			skipSpace();
			expect(':');
			skipSpace();
			map.put(key, readValue());
			skipSpace();
			if (pos < text.length() && text.charAt(pos) == ',') {
				pos++;
				continue;
			}
			expect('}');
			return map;
		}
	}

	private List<Object> readArray() {
		List<Object> list = new ArrayList<Object>();
		pos++;
		skipSpace();
		if (pos < text.length() && text.charAt(pos) == ']') {
			pos++;
			return list;
		}
		while (true) {
			skipSpace();
			list.add(readValue());
			skipSpace();
			if (pos < text.length() && text.charAt(pos) == ',') {
				pos++;
				continue;
			}
			expect(']');
			return list;
		}
	}

	private void expect(char c) {
		if (pos >= text.length() || text.charAt(pos) != c) {
			throw error("'" + c + "' expected");
		}
		pos++;
	}

	private String readString() {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (true) {
			if (pos >= text.length()) {
				throw error("open string");
			}
			char c = text.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			// Unlike the JSON standard, which allows only the escapes for quote, backslash, slash,
			// b, f, n, r, t and u and rejects any other, this reader keeps an unknown escape as
			// its bare character, so \x reads as x.
			default: sb.append(e);
			}
		}
	}

	private Number readNumber() {
		int start = pos;
		// Unlike the JSON standard, which forbids a leading plus sign and leading zeros, this scan
		// takes any run of these characters, so +1 and 007 read as the longs 1 and 7.
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String num = text.substring(start, pos);
		if (num.length() == 0) {
			throw error("value expected");
		}
		if (num.indexOf('.') < 0 && num.indexOf('e') < 0 && num.indexOf('E') < 0) {
			return Long.valueOf(num);
		}
		return Double.valueOf(num);
	}

	static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Map) {
			sb.append('{');
			Iterator<?> it = ((Map<?, ?>) value).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
				writeString(sb, String.valueOf(entry.getKey()));
				sb.append(':');
				write(sb, entry.getValue());
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(sb, list.get(i));
			}
			sb.append(']');
		} else if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "0" : String.valueOf(d));
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(value);
		} else {
			writeString(sb, value.toString());
		}
	}

	private static void writeString(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}
}
