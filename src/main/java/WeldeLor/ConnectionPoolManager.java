package WeldeLor;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps one settings object per connection settings text, so that pooled connections with the
 * same text share their settings.
 */
public class ConnectionPoolManager {
  private final String name;
  private final Hashtable<String, ConnectionSettings> pool = new Hashtable<String, ConnectionSettings>();

  public ConnectionPoolManager(String name) {
    this.name = name;
  }

  /** The pooled settings for this text, built from it and initialized on first use. */
  public synchronized ConnectionSettings getSettings(String settingsText) throws Exception {
    ConnectionSettings settings = pool.get(settingsText);
    if (settings == null) {
      settings = new DriverConnectionSettings(name);
      Hashtable<String, String> parsed = ConnectionStringParser.parse(settingsText);
      for (Enumeration<String> keys = parsed.keys(); keys.hasMoreElements();) {
        String key = keys.nextElement();
        settings.setProperty(key.replace(" ", ""), parsed.get(key).trim());
      }
      settings.initialize();
      pool.put(settingsText, settings);
    }
    return settings;
  }
}
