package WeldeLor;

/**
 * The literal kind the resolver gives an expression that is missing: getKind() is NULL.
 */
public class MissingExpression
{
	/**
	 * Static, so no instance is needed to ask for the kind.
	 */
	public static LiteralKind getKind() {
		return LiteralKind.NULL;
	}
}
