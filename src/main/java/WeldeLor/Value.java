package WeldeLor;

/**
 * A value read while a query runs, such as the result of a subquery.
 */
public abstract class Value {
    public abstract boolean isNull();

    /**
     * The value as text, or null when it is null.
     */
    public abstract String asString();
}
