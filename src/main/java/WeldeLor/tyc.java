package WeldeLor;

/**
 * Two conditions joined by AND or OR.
 */
public class tyc extends ldb
{
	private final LogicalOperator operator;
	private final ldb left;
	private final ldb right;

	public tyc(LogicalOperator operator, ldb left, ldb right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public LogicalOperator a() {
		return this.operator;
	}

	public ldb e() {
		return this.left;
	}

	public ldb f() {
		return this.right;
	}
}
