package WeldeLor;

/**
 * An error of the XML writer core rethrown by IndentedWriter, keeping the core's error as its cause
 * and its code.
 */
public class UncheckedWriterException extends RuntimeException {
    private final int code;

    public UncheckedWriterException(TlsAlertException cause) {
        super(cause.getMessage(), cause);
        this.code = cause.getCode();
    }

    public int getCode() {
        return this.code;
    }
}
