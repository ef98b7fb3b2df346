package WeldeLor;

/**
 * The node of NOT over a condition.
 */
public class nv extends dcb
{
	public nv(sva negation, lp parent, ibd join, boolean windowed) {
		super(negation, parent, join, windowed);
	}
}
