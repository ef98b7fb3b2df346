/*
 * Holds the member expressions of an IN list; getMembers returns the array it was given.
 */
package WeldeLor;

/**
 * The value list of IN (...).
 */
public class InList extends ParsedExpression
{
	private final ParsedExpression[] members;

	public InList(ParsedExpression... members) {
		this.members = members;
	}

	public ParsedExpression[] getMembers() {
		return this.members;
	}
}
