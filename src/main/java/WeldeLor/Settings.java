/*
 * One shared instance holds string settings in a Hashtable keyed by SettingKey; getInt parses them
 * on demand.
 */
package WeldeLor;

import java.util.Hashtable;

/**
 * Process-wide settings, read through Settings.current; a setting never set reads as empty.
 */
public class Settings {
    public static final Settings current = new Settings();

    private final Hashtable<SettingKey, String> values = new Hashtable<SettingKey, String>();

    public String getString(SettingKey key) {
        String value = this.values.get(key);
        return value == null ? "" : value;
    }

    public int getInt(SettingKey key, int defaultValue) {
        try {
            // Trims before parsing, so " 7 " gives 7; an unset setting reads as empty and returns
            // defaultValue.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setString(SettingKey key, String value) {
        // Null removes the key, as Hashtable stores no null values.
        if (value == null) this.values.remove(key);
        else this.values.put(key, value);
    }
}
