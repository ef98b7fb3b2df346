package WeldeLor;

/**
 * The node of an aggregate function; everything below it is in an aggregate.
 */
public abstract class mm extends gk
{
	protected mm(String name, lp parent) {
		super(name, parent);
	}

	@Override
	public boolean p() {
		return true;
	}

	/** Whether the aggregate takes * as its argument: only COUNT does. */
	public boolean c() {
		return ngd.b(this.y(), "COUNT");
	}
}
