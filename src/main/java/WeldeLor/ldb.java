package WeldeLor;

/**
 * A condition of a parsed statement: AND/OR (tyc), a comparison (xmc), NOT (sva) or a subquery
 * (rlc).
 */
public abstract class ldb extends wsa
{
}
