package WeldeLor;

/**
 * Events of the JWS processor: errors, header parameters read, the header read, and progress.
 */
public interface JwsListener {
    void reportError(int code, String message);

    void reportHeaderParam(String name, String value);

    void reportProgress(long bytes, int percent);

    /**
     * Reports the key id and algorithm taken from the header.
     */
    void reportStatus(String keyId, String algorithm);
}
