package WeldeLor;

/**
 * Base of the script functions computed from all their arguments as strings (COS, JSON_EXTRACT).
 * Their rsb:info block is asked for as getDescription or getDocumentation: a subclass overrides
 * one of them and the other gives the same text.
 */
public abstract class AbstractNumericFunction {
    /**
     * Gets every argument as text and returns the function's value as text.
     */
    public abstract String evaluate(String[] args) throws DetailedException;

    /**
     * Each of these two calls the other, so a subclass must override at least one of them.
     */
    public String getDescription() {
        return getDocumentation();
    }

    public String getDocumentation() {
        return getDescription();
    }
}
