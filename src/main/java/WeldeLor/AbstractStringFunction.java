package WeldeLor;

/**
 * Base of the script functions applied to a source value with parameters, as in
 * [rss:attr | notequals(value)].
 */
public abstract class AbstractStringFunction {
    /**
     * source is the value before the bar; args are the parameters inside the parentheses.
     */
    public abstract String evaluate(String source, String[] args) throws DetailedException;

    public abstract String getDescription();
}
