package WeldeLor;

/**
 * The kind of command a statement is run as.
 */
public enum CommandType {
    /**
     * Every statement runs as exactly one of these kinds.
     */
    SELECT, CREATE, EXECUTE
}
