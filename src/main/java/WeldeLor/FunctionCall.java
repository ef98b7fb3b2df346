package WeldeLor;

/**
 * A function call of a parsed statement, e.g. COUNT(*) or UPPER(name): getName() is the function name,
 * getArguments() its arguments.
 */
public class FunctionCall extends SelectItem
{
	private final PartList<ParsedExpression> arguments;

	public FunctionCall(String name, PartList<ParsedExpression> arguments, String alias) {
		// The function name fills SelectItem's name, and the second value is null.
		super(name, null, alias);
		// The argument list is kept as given.
		this.arguments = arguments;
	}

	public PartList<ParsedExpression> getArguments() {
		return this.arguments;
	}
}
