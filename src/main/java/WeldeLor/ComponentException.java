package WeldeLor;

import java.io.IOException;

/**
 * Unchecked error of a component, carrying a numeric error code beside its message.
 */
public class ComponentException extends RuntimeException {
    private final int code;

    public ComponentException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Wraps an I/O failure; the code is 0 and the I/O exception is kept as the cause.
     */
    public ComponentException(IOException cause, String message) {
        super(message, cause);
        // Code 0: the kept I/O cause carries the detail.
        this.code = 0;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * The message of an exception, or its class name when it has none.
     */
    public static String messageOf(Exception exception) {
        if (exception == null) {
            // Empty for null, so a caller can append it to a message prefix.
            return "";
        }
        String message = exception.getMessage();
        // E.g. a NullPointerException with no message gives "java.lang.NullPointerException".
        return message != null ? message : exception.getClass().getName();
    }
}
