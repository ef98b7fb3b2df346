package WeldeLor;

/**
 * One configuration request given as text: {@code Name} or {@code Name[index]} reads an option,
 * {@code Name=value} or {@code Name[index]=value} writes it. Names compare without case.
 */
public class ConfigOption {
    private final String name;
    private final String value;
    /**
     * Stays -1 when the text gives no index.
     */
    private int index = -1;

    public ConfigOption(String text) {
        int eq = text.indexOf('=');
        String key = (eq < 0 ? text : text.substring(0, eq)).trim();
        // Only the first '=' splits, so the value may hold '='. The value is not trimmed, but the
        // key is.
        value = eq < 0 ? null : text.substring(eq + 1);
        int open = key.indexOf('[');
        // An index needs a name before the bracket: "[2]" alone stays the whole name. "Opt[ 3 ]"
        // gives name Opt and index 3. A non-number throws NumberFormatException.
        if (open > 0 && key.endsWith("]")) {
            index = Integer.parseInt(key.substring(open + 1, key.length() - 1).trim());
            key = key.substring(0, open);
        }
        name = key;
    }

    public String getName() {
        return name;
    }

    public boolean is(String optionName) {
        return name.equalsIgnoreCase(optionName);
    }

    public boolean isGet() {
        return value == null;
    }

    public int getIndex() {
        return index;
    }

    public String getString() {
        return value;
    }

    public int getInt() {
        return Integer.parseInt(value.trim());
    }

    public boolean getBoolean() {
        return FunctionNames.parseBoolean(value, false);
    }
}
