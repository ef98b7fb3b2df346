package WeldeLor;

/**
 * The node of a function the driver computes itself, as it must inside a condition, an aggregate or
 * the ordering.
 */
public class ocd extends gk
{
	final pf function;
	final nb binding;

	public ocd(pf function, String name, lp parent, nb binding) {
		super(name, parent);
		this.function = function;
		this.binding = binding;
	}
}
