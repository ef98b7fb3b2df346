/*
 * Parsed form of an AND or OR: the operator with its two operand conditions, fixed at construction
 * and read back through the getters.
 */
package WeldeLor;

/**
 * Two conditions joined by AND or OR.
 */
public class LogicalCondition extends ParsedCondition
{
	private final LogicalOperator operator;
	private final ParsedCondition left;
	private final ParsedCondition right;

	public LogicalCondition(LogicalOperator operator, ParsedCondition left, ParsedCondition right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public LogicalOperator getOperator() {
		return this.operator;
	}

	public ParsedCondition getLeft() {
		return this.left;
	}

	public ParsedCondition getRight() {
		return this.right;
	}
}
