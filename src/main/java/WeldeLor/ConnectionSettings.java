package WeldeLor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of one connection: named values, looked up without regard to case. A value is
 * text, or a stream where the caller passed one.
 */
public class ConnectionSettings {
  private final String name;
  /**
   * Keys are stored lower-case, so setting a key in another case replaces the earlier value.
   * Insertion order is kept, which the text from toString depends on.
   */
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();
  private boolean initialized = false;

  public ConnectionSettings(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setProperty(String key, String value) {
    values.put(key.toLowerCase(), value);
  }

  public void setProperty(String key, Object value) {
    values.put(key.toLowerCase(), value);
  }

  /** The text of a setting, or null when it is not set or holds a stream. */
  public String getProperty(String key) {
    Object value = values.get(key.toLowerCase());
    // A stream value reads as null here; getObject returns it.
    return value instanceof String ? (String) value : null;
  }

  public Object getObject(String key) {
    return values.get(key.toLowerCase());
  }

  /** Marks the settings complete; a connection is opened on initialized settings only. */
  public void initialize() {
    initialized = true;
  }

  public boolean isInitialized() {
    return initialized;
  }

  /** The name and every value, so that equal settings give equal text. */
  @Override
  public String toString() {
    // For example, name "db" with a=1 gives "db{a=1}".
    return name + values;
  }
}
