package WeldeLor;

/**
 * Error of the block ciphers: a key of a size the cipher does not take, a mode or padding it does
 * not know, or data that does not decrypt to whole, well-padded blocks.
 */
public class CryptoException extends Exception {
    public CryptoException( String message ) {
        super( message );
    }

    /**
     * Keeps the underlying exception as the cause.
     */
    public CryptoException( String message, Throwable cause ) {
        super( message, cause );
    }
}
