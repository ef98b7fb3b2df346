package WeldeLor;

/**
 * An item of a parsed select list: a named expression with an optional alias. A function call
 * (FunctionCall) and a value item (ValueItem) are the other kinds of item.
 */
public class SelectItem extends ParsedExpression
{
	private final String name;
	private final ParsedExpression expression;
	private final String alias;

	/**
	 * Any argument may be null; nothing is checked here.
	 */
	public SelectItem(String name, ParsedExpression expression, String alias) {
		this.name = name;
		this.expression = expression;
		this.alias = alias;
	}

	/** The expression of the item, or null when it has none. */
	public ParsedExpression getExpression() {
		return this.expression;
	}

	/** The value the item stands for when it has no expression; a plain item has none. */
	public Object getValue() {
		return null;
	}

	/** The name of the item as written. */
	public String getName() {
		return this.name;
	}

	/** The alias (AS ...), or null. */
	public String getAlias() {
		return this.alias;
	}
}
