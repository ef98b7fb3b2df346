package WeldeLor;

/**
 * A DEFLATE stream could not be decoded.
 */
public class DecompressionException extends JweException {
    public DecompressionException(int code, String message) {
        super(code, message);
    }

    /**
     * Returns the same value as getCode. DeflateStream uses 101 for bad data and 102 for an
     * unsupported format.
     */
    public int getErrorCode() {
        return getCode();
    }
}
