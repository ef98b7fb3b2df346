package WeldeLor;

/**
 * A subquery used as a condition (EXISTS (SELECT ...)).
 */
public class rlc extends ldb
{
	private final xsa subquery;

	public rlc(xsa subquery) {
		this.subquery = subquery;
	}

	public xsa e() {
		return this.subquery;
	}
}
