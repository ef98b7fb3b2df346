package WeldeLor;

/**
 * Checks what the resolver takes for granted; a failed check is a fault of the resolver, not of the
 * statement.
 */
public class ResolverAssert
{
	public static void check(boolean holds) {
		check(holds, "Assertion failed");
	}

	public static void check(boolean holds, String message) {
		if (!holds)
			throw new IllegalStateException(message);
	}
}
