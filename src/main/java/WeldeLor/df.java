package WeldeLor;

import java.util.TreeMap;

/**
 * The context a resolver works in: the registry of the functions a statement may call.
 */
public class df
{
	private final TreeMap<String, nb> functions = new TreeMap<String, nb>(new si());

	public df(nb... functions) {
		for (nb function : functions)
			this.functions.put(function.name, function);
	}

	/** The function of that name (any case), or null. */
	public nb b(String name) {
		return name == null ? null : this.functions.get(name);
	}
}
