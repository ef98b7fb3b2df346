package WeldeLor;

/**
 * A key could not be derived from a password.
 */
public class KeyDerivationException extends Exception {
    /**
     * Keeps the underlying failure as the cause, for the caller to inspect.
     */
    public KeyDerivationException(String message, Throwable cause) {
        super(message, cause);
    }
}
