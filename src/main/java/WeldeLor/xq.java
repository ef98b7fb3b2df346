package WeldeLor;

/**
 * The node of a literal value: a constant column, named by its alias if it has one, that any table
 * of the row can carry.
 */
public class xq extends wuc
{
	final naa literal;

	public xq(naa literal, lp parent, String alias) {
		super(alias == null ? "" : alias, alias, null, parent);
		this.literal = literal;
	}

	@Override
	public boolean b() {
		return true;
	}

	@Override
	public boolean m() {
		return true;
	}
}
