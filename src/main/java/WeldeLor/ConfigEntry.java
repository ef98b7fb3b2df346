package WeldeLor;

/**
 * One configuration setting handed to ComponentBase.config: "Name=Value" sets, "Name" reads.
 */
public class ConfigEntry {
    private final String name;
    private final String value;

    public ConfigEntry(String setting) {
        int eq = setting.indexOf('=');
        this.name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        this.value = eq < 0 ? null : setting.substring(eq + 1).trim();
    }

    /** Names match ignoring case. */
    public boolean matches(String name) {
        return this.name.equalsIgnoreCase(name);
    }

    public boolean isQuery() {
        return this.value == null;
    }

    public int getInt() {
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            throw new ComponentException(101, "Invalid value for " + this.name + ": " + this.value);
        }
    }

    public boolean getBoolean() {
        return "true".equalsIgnoreCase(this.value) || "1".equals(this.value);
    }
}
