package WeldeLor;

import java.util.Hashtable;

/**
 * Keeps one settings object per set of applied connection settings, so that pooled connections
 * with the same settings share them.
 */
public class ConnectionPoolManager {
  private final String name;
  private final Hashtable<String, ConnectionSettings> pool = new Hashtable<String, ConnectionSettings>();

  public ConnectionPoolManager(String name) {
    this.name = name;
  }

  /**
   * The pooled settings with the same values as these applied settings: the first of them are
   * initialized and kept.
   */
  public synchronized ConnectionSettings getSettings(ConnectionSettings applied) {
    String key = applied.toString();
    ConnectionSettings settings = pool.get(key);
    if (settings == null) {
      applied.initialize();
      settings = applied;
      pool.put(key, settings);
    }
    return settings;
  }
}
