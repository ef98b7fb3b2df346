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

	public LogicalOperator a() {
		return this.operator;
	}

	public ParsedCondition e() {
		return this.left;
	}

	public ParsedCondition f() {
		return this.right;
	}
}
