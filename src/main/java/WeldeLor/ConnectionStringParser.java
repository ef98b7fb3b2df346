package WeldeLor;

import java.util.Hashtable;

/**
 * Reads and writes the connection settings format, {@code Key=Value;Key2='quoted; value'}: entries
 * are separated by semicolons, and a value in single or double quotes may hold semicolons, with the
 * quote written twice inside it.
 */
public class ConnectionStringParser {
	/** The settings text as a table of keys and values; an unterminated quote is an error. */
	public static Hashtable<String, String> parse(String text) throws Exception {
		Hashtable<String, String> result = new Hashtable<String, String>();
		int i = 0, n = text == null ? 0 : text.length();
		while (i < n) {
			int eq = text.indexOf('=', i);
			int semi = text.indexOf(';', i);
			if (eq < 0 || (semi >= 0 && semi < eq)) {
				int end = semi < 0 ? n : semi;
				if (text.substring(i, end).trim().length() > 0)
					throw new Exception("Invalid connection string: no value given for '" + text.substring(i, end).trim() + "'.");
				i = end + 1;
				continue;
			}
			String key = text.substring(i, eq).trim();
			i = eq + 1;
			while (i < n && text.charAt(i) == ' ')
				i++;
			StringBuilder value = new StringBuilder();
			if (i < n && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
				char quote = text.charAt(i++);
				while (true) {
					if (i >= n)
						throw new Exception("Invalid connection string: unterminated quote in the value of '" + key + "'.");
					char c = text.charAt(i++);
					if (c == quote) {
						if (i < n && text.charAt(i) == quote) {
							value.append(c);
							i++;
						} else
							break;
					} else
						value.append(c);
				}
				while (i < n && text.charAt(i) != ';')
					i++;
			} else {
				int end = text.indexOf(';', i);
				if (end < 0)
					end = n;
				value.append(text, i, end);
				i = end;
			}
			i++;
			if (key.length() > 0)
				result.put(key, value.toString());
		}
		return result;
	}
}
