package WeldeLor;

/** An owner that takes the text a client sends, line by line, instead of raw data events. */
public interface RequestListener {
    void onText(String connectionId, String text);

    void onRequest(String connectionId, byte[] data, String first, String second, String third, boolean[] flags);
}
