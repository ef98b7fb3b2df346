package WeldeLor;

import java.util.TreeMap;

/**
 * The context a resolver works in: the registry of the functions a statement may call.
 */
public class FunctionRegistry
{
	/**
	 * Names are ordered and matched by NameComparator. Two names it ranks equal share one entry,
	 * and the last one given wins.
	 */
	private final TreeMap<String, RegisteredFunction> functions = new TreeMap<String, RegisteredFunction>(new NameComparator());

	public FunctionRegistry(RegisteredFunction... functions) {
		for (RegisteredFunction function : functions)
			this.functions.put(function.name, function);
	}

	/** The function of that name (any case), or null. */
	public RegisteredFunction getFunction(String name) {
		// A null name returns null without a lookup.
		return name == null ? null : this.functions.get(name);
	}
}
