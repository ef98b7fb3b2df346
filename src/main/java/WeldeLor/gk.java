package WeldeLor;

/**
 * The node of a named operation on its children: a function sent to the server with the request,
 * or an IN list.
 */
public class gk extends xp
{
	private final String name;

	public gk(String name, lp parent) {
		super(parent, false);
		this.name = name;
	}

	@Override
	public String y() {
		return this.name;
	}
}
