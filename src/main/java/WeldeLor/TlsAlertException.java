package WeldeLor;

/**
 * Unchecked error raised by the TLS and writer code, carrying a numeric error code beside its message.
 */
public class TlsAlertException extends RuntimeException {
    private final int code;

    public TlsAlertException(int code, String message) {
        super(message);
        this.code = code;
    }

    public TlsAlertException(String message) {
        this(0, message);
    }

    public int getCode() {
        return this.code;
    }
}
