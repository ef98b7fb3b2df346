package WeldeLor;

/**
 * The literal kind the resolver gives an expression that is missing: e() is NULL.
 */
public class txa
{
	public static ahd e() {
		return ahd.NULL;
	}
}
