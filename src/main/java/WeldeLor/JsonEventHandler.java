package WeldeLor;

/**
 * Receives the events of a JsonEventParser: the opening and closing of the document element
 * ("json"), of members (their names), of objects and arrays ("{" "[" "}" "]", when brackets are
 * reported), scalar values as their raw text, and warnings.
 */
public interface JsonEventHandler {
    /** The document element "json", a member name, or "{" / "[". */
    void onOpen(String token);

    /** The member name or document element that ends, "}" / "]", or "" after a scalar array element. */
    void onClose(String token);

    /** A scalar as written: a string with its double quotes, a number, true, false or null. */
    void onValue(String text);

    /** Input that is not JSON, when the parser is not strict: code is the offset where parsing stopped. */
    void onWarning(int code, String message);

    void onComment(String text);

    void onDirective(String text);
}
