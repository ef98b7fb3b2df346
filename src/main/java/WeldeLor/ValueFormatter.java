package WeldeLor;

/**
 * A script-engine function over string arguments, such as ROUND(number, length): gives its result
 * as a string or reports a DetailedException naming the function.
 */
public interface ValueFormatter {
    String evaluate(String[] args) throws DetailedException;
}
