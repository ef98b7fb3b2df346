package WeldeLor;

/** A node of named properties that a component exposes, read by name. */
public abstract class PropertyContainer {
    public abstract String getProperty(String name, boolean flag);
}
