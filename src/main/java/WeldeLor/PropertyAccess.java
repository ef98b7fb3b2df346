package WeldeLor;

/** A configuration request as BaseProcessor.handleProperty reads it: the same text form as ConfigOption. */
public class PropertyAccess extends ConfigOption {
    public PropertyAccess(String setting) {
        super(setting);
    }

    /**
     * Each method only renames the ConfigOption method it calls.
     */
    public boolean hasName(String optionName) { return is(optionName); }
    public boolean isGetter() { return isGet(); }
    public String readString() { return getString(); }
    public int readInt() { return getInt(); }
    public boolean readBoolean() { return getBoolean(); }
}
