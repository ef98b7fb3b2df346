package WeldeLor;

/**
 * A subquery used as a condition (EXISTS (SELECT ...)).
 */
public class SubqueryCondition extends ParsedCondition
{
	/**
	 * Set once at construction.
	 */
	private final NestedSelect subquery;

	public SubqueryCondition(NestedSelect subquery) {
		this.subquery = subquery;
	}

	public NestedSelect getSubquery() {
		return this.subquery;
	}
}
