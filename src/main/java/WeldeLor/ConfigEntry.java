package WeldeLor;

/** A configuration request as the JOSE components read it: the same text form as ConfigOption. */
public class ConfigEntry extends ConfigOption {
    public ConfigEntry(String setting) {
        super(setting);
    }

    /**
     * These are the same as is and isGet, under the names the JOSE components call.
     */
    public boolean matches(String optionName) { return is(optionName); }
    public boolean isQuery() { return isGet(); }
}
