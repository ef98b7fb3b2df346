package WeldeLor;

/**
 * The node of a comparison.
 */
public class ve extends dcb
{
	public ve(xmc comparison, lp parent, ibd join, boolean windowed) {
		super(comparison, parent, join, windowed);
	}

	/** Whether the comparison is in HAVING, so that a column compared here is read from the grouped row. */
	public boolean e() {
		return this.windowed;
	}
}
