package WeldeLor;

/**
 * Describes a JDBC driver by the name of its class.
 */
public interface DriverDefinition {
    String getDriverName();
}
