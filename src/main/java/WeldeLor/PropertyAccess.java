package WeldeLor;

/**
 * One configuration setting handed to BaseProcessor.handleProperty: "Name=Value" sets, "Name" reads.
 */
public class PropertyAccess {
    private final String name;
    private final String value;

    public PropertyAccess(String setting) {
        int eq = setting.indexOf('=');
        this.name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        this.value = eq < 0 ? null : setting.substring(eq + 1).trim();
    }

    /** Names match ignoring case. */
    public boolean hasName(String name) {
        return this.name.equalsIgnoreCase(name);
    }

    public boolean isGetter() {
        return this.value == null;
    }

    public String readString() {
        return this.value;
    }

    public int readInt() {
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            throw new JweException(101, "Invalid value for " + this.name + ": " + this.value);
        }
    }

    public boolean readBoolean() {
        return "true".equalsIgnoreCase(this.value) || "1".equals(this.value);
    }
}
