package WeldeLor;

/**
 * Base of the JDBC drivers in this library. The driver class registers itself and builds its
 * connections; nothing is shared beyond the type.
 */
public abstract class BaseDriver {
}
