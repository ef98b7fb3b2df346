package WeldeLor;

/**
 * Unchecked error of the JOSE and key handling code, with a numeric error code; a ComponentException
 * so that either catch sees it.
 */
public class JweException extends ComponentException {
	public JweException(int code, String message) {
		super(code, message);
	}

	public JweException(Exception cause, int code, String message) {
		super(code, message);
		// Set with initCause, so getCause returns the original exception.
		initCause(cause);
	}

	/**
	 * The message of an exception, or its class name when it has none.
	 */
	public static String describe(Exception e) {
		return messageOf(e);
	}
}
