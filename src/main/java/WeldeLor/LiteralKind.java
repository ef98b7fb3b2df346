package WeldeLor;

/**
 * The kinds of a literal value.
 */
public enum LiteralKind
{
	/**
	 * A NULL literal carries no text in LiteralValue; the other kinds keep their written text.
	 */
	NULL, BOOLEAN, NUMBER, STRING
}
