package WeldeLor;

/**
 * The events of a JsonEventParser under other names (JsonExtractFunction2): onStart and onEnd are
 * JsonEventHandler's onOpen and onClose, onStatus its onWarning, onInstruction its onDirective.
 */
public interface ParserEventHandler {
    void onStart(String token);

    void onEnd(String token);

    void onValue(String text);

    /**
     * A numeric code and its message arrive as one event.
     */
    void onStatus(int code, String message);

    void onComment(String text);

    void onInstruction(String text);
}
