package WeldeLor;

/**
 * Base of the driver definitions: each hands out fresh definitions of its own kind.
 */
abstract class BaseDriverDefinition implements DriverDefinition {
    @Override
    public abstract String getDriverName();

    /**
     * Each call returns a new definition.
     */
    protected abstract DriverDefinition createDriver();
}
