package WeldeLor;

import java.util.Hashtable;

/**
 * Keeps one settings object per set of applied connection settings, so that pooled connections
 * with the same settings share them.
 */
public class ConnectionPoolManager {
  private final Hashtable<String, ConnectionSettings> pool = new Hashtable<String, ConnectionSettings>();

  /** The name only labels the pool: its entries are the applied settings, under their own names. */
  public ConnectionPoolManager(String name) {
  }

  /**
   * The pooled settings with the same values as these applied settings: the first of them are
   * initialized and kept.
   */
  public synchronized ConnectionSettings getSettings(ConnectionSettings applied) {
    // The key is the settings' text. The same name with the same values in the same order gives
    // the same key.
    String key = applied.toString();
    ConnectionSettings settings = pool.get(key);
    if (settings == null) {
      // The first settings seen for a key become the shared object. Later equal ones get that
      // object back and are not initialized themselves.
      applied.initialize();
      settings = applied;
      pool.put(key, settings);
    }
    return settings;
  }
}
