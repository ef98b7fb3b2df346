package WeldeLor;

/**
 * The node of a column reference (lh) of the statement.
 */
public class yn extends wuc
{
	final mg source;
	final df context;

	public yn(lh column, String alias, lp parent, mg source, df context) {
		super(column.c(), alias, column.b(), parent);
		this.source = source;
		this.context = context;
	}
}
