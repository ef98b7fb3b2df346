package WeldeLor;

/**
 * A script-engine formatter applied to a value, as in [rss:attr | trim()]: gives the formatted
 * value; attributes are the formatter's own parameters.
 */
public interface Formatter {
    /**
     * Failures are reported as DetailedException.
     */
    String format(String value, String[] attributes) throws DetailedException;
}
