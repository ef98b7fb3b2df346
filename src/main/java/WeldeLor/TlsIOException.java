package WeldeLor;

import java.io.IOException;

/**
 * Failure of a TLS cryptographic step (a missing algorithm, a bad key or padding).
 */
public class TlsIOException extends IOException {
    public TlsIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
