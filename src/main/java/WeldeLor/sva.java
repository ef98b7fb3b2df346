package WeldeLor;

/**
 * NOT applied to a condition.
 */
public class sva extends ldb
{
	private final ldb operand;

	public sva(ldb operand) {
		this.operand = operand;
	}

	public ldb e() {
		return this.operand;
	}
}
