package WeldeLor;

/**
 * A parameter marker (?) of a parsed statement; the resolver builds no node for it.
 */
public class dkd extends wsa
{
	@Override
	public String toString() {
		return "?";
	}
}
