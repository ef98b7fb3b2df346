package WeldeLor;

/**
 * A function call of a parsed statement, e.g. COUNT(*) or UPPER(name): j() is the function name,
 * e_() its arguments.
 */
public class pf extends foc
{
	private final wbb<wsa> arguments;

	public pf(String name, wbb<wsa> arguments, String alias) {
		super(name, null, alias);
		this.arguments = arguments;
	}

	public wbb<wsa> e_() {
		return this.arguments;
	}
}
