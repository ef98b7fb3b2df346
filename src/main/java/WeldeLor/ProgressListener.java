package WeldeLor;

/**
 * Events of the JWE processor: errors, header parameters read, the header read, and progress.
 */
public interface ProgressListener {
    void onError(int code, String message);

    void onEvent(String headerText, String algorithm);

    void onProgress(long bytes, int percent);

    void onStatus(String name, String value);
}
