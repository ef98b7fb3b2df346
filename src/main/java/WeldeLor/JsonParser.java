package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's JSON parser: parse() reads the whole input (objects, arrays, strings with escapes,
 * numbers, true/false/null) into a tree, then selectPath moves through it with XPath-like paths
 * ("/json" is the root value, "/json/items/[1]/id" a member by name and an element by its 1-based
 * position, ".." the parent; a path without a leading "/" starts at the current element). The
 * current element is read with getElementName, getElementText and getElementType.
 */
public class JsonParser {
	public static final int TYPE_OBJECT = 0;
	public static final int TYPE_ARRAY = 1;
	public static final int TYPE_STRING = 2;
	public static final int TYPE_NUMBER = 3;
	public static final int TYPE_BOOLEAN = 4;
	public static final int TYPE_NULL = 5;

	/** One value of the tree; members of an object carry their name, array elements an empty one. */
	static final class Element {
		final String name;
		final int type;
		final Element parent;
		String text;
		final List<Element> children = new ArrayList<Element>();

		Element(String name, int type, Element parent) {
			this.name = name;
			this.type = type;
			this.parent = parent;
		}
	}

	private String input = "";
	private int pos;
	private Element root;
	private Element current;

	public JsonParser(Object owner, Object syncObject) {
	}

	public void setInput(String input) {
		// Null input is taken as empty, which parse then rejects. Setting input drops the previous
		// tree and position.
		this.input = input == null ? "" : input;
		this.root = null;
		this.current = null;
	}

	/** The tree is always built; kept for callers that ask for it. */
	public void setBuildDom(boolean buildDom) {
	}

	/** Only JSON (format 1) is read. */
	public void setInputFormat(int format) {
	}

	/** White space between tokens is always skipped. */
	public void setIgnoreWhitespace(boolean ignore) {
	}

	/**
	 * Parses the whole input; malformed JSON throws a JweException with code 101.
	 */
	public void parse() throws JweException {
		this.pos = 0;
		// The root is named "json", so absolute paths begin with /json.
		this.root = parseValue("json", null);
		skipWhitespace();
		if (this.pos < this.input.length()) {
			throw error("unexpected text after the JSON value");
		}
		this.current = this.root;
	}

	/**
	 * Moves to the element the path names and returns true, or returns false and stays where it is.
	 */
	public boolean selectPath(String path) {
		if (this.root == null || path == null) {
			return false;
		}
		Element e = this.current;
		String p = path;
		// A leading slash starts above the root, so the first step has to name the root.
		if (p.startsWith("/")) {
			e = null;
			p = p.substring(1);
		}
		for (String step : p.split("/", -1)) {
			// Empty steps and "." stay in place, so "//" and a trailing "/" change nothing.
			if (step.length() == 0 || step.equals(".")) {
				continue;
			}
			if (e == null) {
				e = step.equals(this.root.name) ? this.root : null;
			} else if (step.equals("..")) {
				// ".." at the root gives null, and the selection fails.
				e = e.parent;
			} else {
				e = child(e, step);
			}
			if (e == null) {
				return false;
			}
		}
		if (e == null) {
			return false;
		}
		// The current element moves only when every step succeeded.
		this.current = e;
		return true;
	}

	/** The member name of the current element ("json" for the root, empty for an array element). */
	public String getElementName() {
		return this.current == null ? "" : this.current.name;
	}

	/**
	 * The value of the current element: a string unescaped, a number or literal as written, an object
	 * or array as its JSON text.
	 */
	public String getElementText() {
		return this.current == null ? "" : this.current.text;
	}

	/** One of the TYPE_ constants. */
	public int getElementType() {
		return this.current == null ? TYPE_NULL : this.current.type;
	}

	private static Element child(Element e, String step) {
		String name = step;
		int index = 0;
		int open = step.lastIndexOf('[');
		// "name[n]" picks the n-th child with that name, counting from 1. "[2]" alone picks the
		// second child of any name. With no index, or index 0, the first match is taken.
		if (open >= 0 && step.endsWith("]")) {
			try {
				index = Integer.parseInt(step.substring(open + 1, step.length() - 1));
			} catch (NumberFormatException ex) {
				return null;
			}
			name = step.substring(0, open);
		}
		int seen = 0;
		for (Element c : e.children) {
			// seen counts only children whose name matches, and only when an index was given.
			if ((name.length() == 0 || name.equals(c.name)) && (index == 0 || ++seen == index)) {
				return c;
			}
		}
		return null;
	}

	private Element parseValue(String name, Element parent) {
		skipWhitespace();
		if (this.pos >= this.input.length()) {
			throw error("unexpected end of input");
		}
		int start = this.pos;
		char c = this.input.charAt(this.pos);
		Element e;
		if (c == '{' || c == '[') {
			boolean object = c == '{';
			e = new Element(name, object ? TYPE_OBJECT : TYPE_ARRAY, parent);
			char close = object ? '}' : ']';
			this.pos++;
			skipWhitespace();
			if (peek() == close) {
				this.pos++;
			} else {
				while (true) {
					String member = "";
					if (object) {
						skipWhitespace();
						if (peek() != '"') {
							throw error("member name expected");
						}
						member = parseString();
						skipWhitespace();
						if (peek() != ':') {
							throw error("':' expected");
						}
						this.pos++;
					}
					// Array elements get an empty name.
					e.children.add(parseValue(member, e));
					skipWhitespace();
					char n = peek();
					// Steps past the separator before checking it, so an error here reports the
					// position after it. At end of input peek gives '\0', which fails the check.
					this.pos++;
					if (n == close) {
						break;
					}
					if (n != ',') {
						throw error("',' or '" + close + "' expected");
					}
				}
			}
			// Container text is the exact source slice, inner white space included.
			e.text = this.input.substring(start, this.pos);
		} else if (c == '"') {
			e = new Element(name, TYPE_STRING, parent);
			e.text = parseString();
		} else if (c == '-' || (c >= '0' && c <= '9')) {
			e = new Element(name, TYPE_NUMBER, parent);
			e.text = parseNumber();
		} else if (this.input.startsWith("true", this.pos) || this.input.startsWith("false", this.pos)) {
			e = new Element(name, TYPE_BOOLEAN, parent);
			// Only the prefix is matched, so "trueish" leaves "ish" to fail as an unexpected
			// character.
			e.text = c == 't' ? "true" : "false";
			this.pos += e.text.length();
		} else if (this.input.startsWith("null", this.pos)) {
			e = new Element(name, TYPE_NULL, parent);
			e.text = "null";
			this.pos += 4;
		} else {
			throw error("unexpected character '" + c + "'");
		}
		return e;
	}

	private String parseString() {
		StringBuilder sb = new StringBuilder();
		this.pos++;
		while (true) {
			if (this.pos >= this.input.length()) {
				throw error("unterminated string");
			}
			char c = this.input.charAt(this.pos++);
			if (c == '"') {
				return sb.toString();
			}
			// Raw control characters inside a string are rejected. They must be escaped.
			if (c < 0x20) {
				throw error("control character in string");
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char esc = peek();
			this.pos++;
			switch (esc) {
				case '"': case '\\': case '/': sb.append(esc); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'u':
					if (this.pos + 4 > this.input.length()) {
						throw error("bad \\u escape");
					}
					try {
						sb.append((char) Integer.parseInt(this.input.substring(this.pos, this.pos + 4), 16));
					} catch (NumberFormatException ex) {
						throw error("bad \\u escape");
					}
					this.pos += 4;
					break;
				default: throw error("bad escape");
			}
		}
	}

	private String parseNumber() {
		int start = this.pos;
		if (peek() == '-') {
			this.pos++;
		}
		int digits = skipDigits();
		// A leading zero is refused when more digits follow: "012" fails, while "0" and "-0.5"
		// pass.
		if (digits == 0 || (digits > 1 && this.input.charAt(this.pos - digits) == '0')) {
			throw error("bad number");
		}
		if (peek() == '.') {
			this.pos++;
			if (skipDigits() == 0) {
				throw error("bad number");
			}
		}
		if (peek() == 'e' || peek() == 'E') {
			this.pos++;
			if (peek() == '+' || peek() == '-') {
				this.pos++;
			}
			if (skipDigits() == 0) {
				throw error("bad number");
			}
		}
		return this.input.substring(start, this.pos);
	}

	private int skipDigits() {
		int n = 0;
		while (peek() >= '0' && peek() <= '9') {
			this.pos++;
			n++;
		}
		return n;
	}

	private char peek() {
		// '\0' at the end matches no expected character, so digit loops and separator checks stop
		// there.
		return this.pos < this.input.length() ? this.input.charAt(this.pos) : '\0';
	}

	private void skipWhitespace() {
		// Only these four characters count as white space between tokens.
		while (this.pos < this.input.length() && " \t\r\n".indexOf(this.input.charAt(this.pos)) >= 0) {
			this.pos++;
		}
	}

	private JweException error(String what) {
		// The position is where reading stopped.
		return new JweException(101, "Invalid JSON at position " + this.pos + ": " + what + ".");
	}
}
