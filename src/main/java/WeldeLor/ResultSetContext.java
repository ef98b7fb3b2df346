package WeldeLor;

/**
 * The context a result set is read in, handed to it by setContext.
 */
public class ResultSetContext {
}
