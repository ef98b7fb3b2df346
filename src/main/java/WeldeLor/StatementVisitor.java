package WeldeLor;

/**
 * Visits the statements of a script; each statement's accept hands itself to the visitor.
 */
public interface StatementVisitor {
}
