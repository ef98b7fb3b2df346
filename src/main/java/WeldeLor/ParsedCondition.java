package WeldeLor;

/**
 * A condition of a parsed statement: AND/OR (LogicalCondition), a comparison (ComparisonCondition), NOT (NotCondition) or a subquery
 * (SubqueryCondition).
 */
public abstract class ParsedCondition extends ParsedExpression
{
}
