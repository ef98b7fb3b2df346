package WeldeLor;

/**
 * An expression of a parsed statement: a select item, a condition, a literal, a column reference
 * or an IN list.
 */
public abstract class ParsedExpression
{
}
