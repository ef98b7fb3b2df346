package WeldeLor;

/**
 * A function the statement may call, as the function registry (df) knows it: a() tells whether the
 * server computes it.
 */
public class nb
{
	final String name;
	private final boolean serverSide;

	public nb(String name, boolean serverSide) {
		this.name = name;
		this.serverSide = serverSide;
	}

	public boolean a() {
		return this.serverSide;
	}
}
