package WeldeLor;

/**
 * Reads JSON text and reports it to a handler as events: the document element "json" around the
 * whole, each member's name around its value, each scalar as its raw text (followed by an empty
 * close inside arrays), and, with FireEventsOnBrackets=True, the brackets of objects and arrays.
 * Input that is not JSON throws when strict, else ends parsing with a warning event.
 */
public class JsonEventParser {
    private final JsonEventHandler handler;
    /**
     * Strict by default: input that is not JSON throws instead of becoming a warning.
     */
    private boolean strict = true;
    private boolean bracketEvents = false;
    private String text;
    private int pos;

    public JsonEventParser(JsonEventHandler handler) {
        this.handler = handler;
    }

    /** A parser reporting to a handler of the other event names. */
    public JsonEventParser(final ParserEventHandler handler) {
        // Adapts the other handler's event names to these one for one.
        this(new JsonEventHandler() {
            public void onOpen(String token) { handler.onStart(token); }
            public void onClose(String token) { handler.onEnd(token); }
            public void onValue(String text) { handler.onValue(text); }
            public void onWarning(int code, String message) { handler.onStatus(code, message); }
            public void onComment(String text) { handler.onComment(text); }
            public void onDirective(String text) { handler.onInstruction(text); }
        });
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * Takes a setting "Name=Value": FireEventsOnBrackets (True reports brackets; False by default)
     * or CacheContent (this parser keeps no content, so any value is accepted).
     */
    public void config(String setting) throws DetailedException {
        int eq = setting.indexOf('=');
        // A setting without '=' is read as a name with an empty value.
        String name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        String value = eq < 0 ? "" : setting.substring(eq + 1).trim();
        if (name.equalsIgnoreCase("FireEventsOnBrackets")) {
            bracketEvents = FunctionNames.parseBoolean(value, false);
        } else if (!name.equalsIgnoreCase("CacheContent")) {
            // CacheContent is accepted with any value. Any other name throws.
            throw new DetailedException("JSON", "Unknown setting " + name + ".");
        }
    }

    public void parse(String json) throws DetailedException {
        text = json;
        pos = 0;
        try {
            skipSpace();
            if (pos >= text.length()) {
                // Empty or white-space-only text is an error, raised before any event is sent.
                throw error("JSON content");
            }
            handler.onOpen("json");
            readValue(false);
            skipSpace();
            if (pos < text.length()) {
                throw error("End of the text");
            }
            handler.onClose("json");
        } catch (DetailedException e) {
            if (strict) {
                throw e;
            }
            // When not strict, events already sent stay sent, so opens may be left without their
            // closes. The warning carries the position where parsing stopped.
            handler.onWarning(pos, e.getMessage());
        }
    }

    private void readValue(boolean element) throws DetailedException {
        skipSpace();
        char c = peek();
        if (c == '{') {
            readObject();
        } else if (c == '[') {
            readArray();
        } else {
            handler.onValue(c == '"' ? readString() : readLiteral());
            if (element) {
                // Only scalar array elements get the empty close. Nested objects and arrays in an
                // array do not.
                handler.onClose("");
            }
        }
    }

    private void readObject() throws DetailedException {
        pos++;
        if (bracketEvents) {
            handler.onOpen("{");
        }
        skipSpace();
        if (peek() == '}') {
            pos++;
        } else {
            while (true) {
                skipSpace();
                if (peek() != '"') {
                    throw error("A member name in double quotes");
                }
                String raw = readString();
                // Member names are unescaped, while scalar values keep their quotes and escapes.
                String name = FunctionNames.unescape(raw.substring(1, raw.length() - 1));
                skipSpace();
                expect(':');
                // Each member's value is framed by an open and a close with the same name.
                handler.onOpen(name);
                readValue(false);
                handler.onClose(name);
                skipSpace();
                if (peek() != ',') {
                    expect('}');
                    break;
                }
                pos++;
            }
        }
        if (bracketEvents) {
            handler.onClose("}");
        }
    }

    private void readArray() throws DetailedException {
        pos++;
        if (bracketEvents) {
            handler.onOpen("[");
        }
        skipSpace();
        if (peek() == ']') {
            pos++;
        } else {
            while (true) {
                readValue(true);
                skipSpace();
                if (peek() != ',') {
                    expect(']');
                    break;
                }
                pos++;
            }
        }
        if (bracketEvents) {
            handler.onClose("]");
        }
    }

    /** A string with its quotes, escapes left as written. */
    private String readString() throws DetailedException {
        int start = pos++;
        while (pos < text.length() && text.charAt(pos) != '"') {
            // A backslash skips the next character, so an escaped quote does not end the string. A
            // trailing backslash steps past the end and is caught below as unterminated.
            pos += text.charAt(pos) == '\\' ? 2 : 1;
        }
        if (pos >= text.length()) {
            // The error position points at the opening quote.
            pos = start;
            throw error("A closing double quote");
        }
        pos++;
        return text.substring(start, pos);
    }

    /** A number, true, false or null (any bare word when not strict). */
    private String readLiteral() throws DetailedException {
        int start = pos;
        // A literal ends at a delimiter or at a space, tab, CR or LF.
        while (pos < text.length() && ",]}: \t\r\n".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        String literal = text.substring(start, pos);
        // Strict mode allows only JSON numbers and the three words, so "01" and "1." fail.
        // Otherwise any non-empty bare word passes.
        if (literal.isEmpty() || strict && !literal.matches("true|false|null|-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?")) {
            pos = start;
            throw error("A value");
        }
        return literal;
    }

    private void expect(char c) throws DetailedException {
        if (peek() != c) {
            throw error("'" + c + "'");
        }
        pos++;
    }

    private char peek() throws DetailedException {
        if (pos >= text.length()) {
            // Throwing at the end makes every caller treat truncated input as an error.
            throw error("More JSON");
        }
        return text.charAt(pos);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private DetailedException error(String expected) {
        return new DetailedException("JSON", expected + " expected at position " + pos + ".");
    }
}
