package WeldeLor;

/**
 * The value list of IN (...).
 */
public class xc extends wsa
{
	private final wsa[] members;

	public xc(wsa... members) {
		this.members = members;
	}

	public wsa[] a() {
		return this.members;
	}
}
