package WeldeLor;

/**
 * Events of the JWE processor: errors, header parameters read, the header read, and progress.
 */
public interface JweListener {
    void onError(int code, String message);

    void onHeader(String headerText, String algorithm);

    void onProgress(long bytes, int percent);

    void onHeaderParam(String name, String value);
}
