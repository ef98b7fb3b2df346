package WeldeLor;

/**
 * The node of a function the server computes: a column of the one table its arguments refer to
 * (any table of the row when they refer to none). Its arguments stay in the function.
 */
public class kh extends wuc
{
	final pf function;

	public kh(pf function, lp parent, xjd table) {
		super(function.j(), function.k(), table, parent);
		this.function = function;
	}

	@Override
	public boolean b() {
		return true;
	}
}
