package WeldeLor;

/**
 * The node of a column compared directly in a HAVING condition, whose value is that of the grouped
 * row.
 */
public class xeb extends yn
{
	public xeb(lh column, String alias, lp parent, mg source, df context) {
		super(column, alias, parent, source, context);
	}
}
