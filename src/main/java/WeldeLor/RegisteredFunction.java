package WeldeLor;

/**
 * A function the statement may call, as the function registry (FunctionRegistry) knows it: isServerSide() tells whether the
 * server computes it.
 */
public class RegisteredFunction
{
	final String name;
	private final boolean serverSide;

	public RegisteredFunction(String name, boolean serverSide) {
		this.name = name;
		this.serverSide = serverSide;
	}

	public boolean isServerSide() {
		return this.serverSide;
	}
}
