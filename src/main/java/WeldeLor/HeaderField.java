package WeldeLor;

/**
 * One JOSE header parameter: its name, its value as text and its JSON type (a JsonParser.TYPE_
 * constant: a string is quoted when written, any other type is written as it stands).
 */
public class HeaderField {
    public final String name;
    public final String value;
    public final int type;

    public HeaderField(String name, String value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    /** Appends "name":value as JSON. */
    public void writeJson(StringBuilder json) {
        quote(json, this.name);
        json.append(':');
        // Only TYPE_STRING values are quoted. Other values such as 3600 or true are appended raw
        // and must already be valid JSON.
        if (this.type == JsonParser.TYPE_STRING) {
            quote(json, this.value);
        } else {
            json.append(this.value);
        }
    }

    /** Appends the text as a JSON string literal. */
    public static void quote(StringBuilder json, String text) {
        json.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Quote and backslash get a backslash, so a"b is written "a\"b".
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        json.append('"');
    }
}
