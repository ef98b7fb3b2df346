package WeldeLor;

/**
 * An item of a parsed ORDER BY list.
 */
public class OrderByItem
{
	private final ParsedExpression expression;

	public OrderByItem(ParsedExpression expression) {
		// Carries no direction; only the expression is stored.
		this.expression = expression;
	}

	public ParsedExpression getExpression() {
		return this.expression;
	}
}
