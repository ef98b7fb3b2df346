package WeldeLor;

/**
 * A parameter marker (?) of a parsed statement; the resolver builds no node for it.
 */
public class ParameterMarker extends ParsedExpression
{
	@Override
	public String toString() {
		// Prints the marker as it is written in SQL text.
		return "?";
	}
}
