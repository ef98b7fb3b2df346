package WeldeLor;

/**
 * The node of DISTINCT over its children.
 */
public class gza extends gk
{
	final pf function;

	public gza(pf function, lp parent) {
		super("DISTINCT", parent);
		this.function = function;
	}
}
