package WeldeLor;

/**
 * A function call of a parsed statement, e.g. COUNT(*) or UPPER(name): j() is the function name,
 * e_() its arguments.
 */
public class FunctionCall extends SelectItem
{
	private final PartList<ParsedExpression> arguments;

	public FunctionCall(String name, PartList<ParsedExpression> arguments, String alias) {
		super(name, null, alias);
		this.arguments = arguments;
	}

	public PartList<ParsedExpression> e_() {
		return this.arguments;
	}
}
