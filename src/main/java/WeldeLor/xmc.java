package WeldeLor;

/**
 * A comparison of two expressions, e.g. x = 1 or x IN (1, 2). A bare boolean expression used as a
 * condition is a comparison with one side missing.
 */
public class xmc extends ldb
{
	private final ComparisonOperator operator;
	private final wsa left;
	private final wsa right;

	public xmc(ComparisonOperator operator, wsa left, wsa right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public ComparisonOperator a() {
		return this.operator;
	}

	public wsa g() {
		return this.left;
	}

	public wsa h() {
		return this.right;
	}
}
