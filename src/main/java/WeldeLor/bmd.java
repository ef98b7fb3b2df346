package WeldeLor;

/**
 * The node of a value item (mhb) of the select list: a constant column holding the item's value.
 */
public class bmd extends wuc
{
	final Object value;

	public bmd(foc item, lp parent, Object value) {
		super(item.k() == null ? "" : item.k(), item.k(), null, parent);
		this.value = value;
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
