package WeldeLor;

/**
 * The node of a call of AVG, COUNT, MIN, MAX or SUM.
 */
public class xua extends mm
{
	final pf function;

	public xua(pf function, lp parent) {
		super(function.j().toUpperCase(), parent);
		this.function = function;
	}
}
