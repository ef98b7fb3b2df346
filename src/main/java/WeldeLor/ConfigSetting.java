package WeldeLor;

/** A configuration request as the socket components read it: the same text form as ConfigOption. */
public class ConfigSetting extends ConfigOption {
    public ConfigSetting(String text) {
        super(text);
    }

    public boolean nameIs(String optionName) { return is(optionName); }
    public boolean isRead() { return isGet(); }
    public int intValue() { return getInt(); }
    public boolean booleanValue() { return getBoolean(); }
    public String stringValue() { return getString(); }
    /**
     * stringValue and textValue both give the raw value, which is null for a read request.
     */
    public String textValue() { return getString(); }
}
