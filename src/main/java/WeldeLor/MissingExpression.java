package WeldeLor;

/**
 * The literal kind the resolver gives an expression that is missing: e() is NULL.
 */
public class MissingExpression
{
	public static LiteralKind e() {
		return LiteralKind.NULL;
	}
}
