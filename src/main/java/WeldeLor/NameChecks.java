package WeldeLor;

/**
 * Name checks of the resolver.
 */
public class NameChecks
{
	/** Whether two names are the same, ignoring case; two missing names are the same. */
	public static boolean sameName(String a, String b) {
		// Null a matches only null b. Against null b, a text a gives false.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** Whether a name is missing or empty. */
	public static boolean isMissing(String name) {
		return name == null || name.length() == 0;
	}
}
