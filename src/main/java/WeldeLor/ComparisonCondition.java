package WeldeLor;

/**
 * A comparison of two expressions, e.g. x = 1 or x IN (1, 2). A bare boolean expression used as a
 * condition is a comparison with one side missing.
 */
public class ComparisonCondition extends ParsedCondition
{
	private final ComparisonOperator operator;
	private final ParsedExpression left;
	private final ParsedExpression right;

	public ComparisonCondition(ComparisonOperator operator, ParsedExpression left, ParsedExpression right) {
		this.operator = operator;
		this.left = left;
		// Neither side is checked; for a bare boolean expression one of them is null.
		this.right = right;
	}

	public ComparisonOperator getOperator() {
		return this.operator;
	}

	public ParsedExpression getLeft() {
		return this.left;
	}

	public ParsedExpression getRight() {
		return this.right;
	}
}
