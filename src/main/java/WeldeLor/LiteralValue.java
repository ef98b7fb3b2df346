package WeldeLor;

/**
 * A literal value of a parsed statement: its kind and its text as written (null for NULL).
 */
public class LiteralValue extends ParsedExpression
{
	private final LiteralKind kind;
	private final String text;

	public LiteralValue(LiteralKind kind, String text) {
		this.kind = kind;
		this.text = text;
	}

	public LiteralValue(LiteralKind kind) {
		// Text is null, as for NULL, whose written form is not kept.
		this(kind, null);
	}

	public LiteralKind getKind() {
		return this.kind;
	}

	public String getText() {
		return this.text;
	}
}
