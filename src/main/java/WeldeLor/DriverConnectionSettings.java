package WeldeLor;

/** The settings of a connection opened through a JDBC driver. */
public class DriverConnectionSettings extends ConnectionSettings {
  public DriverConnectionSettings(String name) {
    // Adds nothing to ConnectionSettings. name goes to it unchanged.
    super(name);
  }
}
