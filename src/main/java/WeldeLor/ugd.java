package WeldeLor;

/**
 * An item of a parsed ORDER BY list.
 */
public class ugd
{
	private final wsa expression;

	public ugd(wsa expression) {
		this.expression = expression;
	}

	public wsa c() {
		return this.expression;
	}
}
