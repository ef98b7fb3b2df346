package WeldeLor;

/**
 * Receives the events of an XmlEventParser: text, element starts and ends, attributes, namespace
 * declarations, comments, the doctype, entity declarations and references, errors and the end of
 * the document. Attributes of a start tag arrive (onAttribute each, then onAttributes with all of
 * them) before that tag's onElementStart.
 */
public interface XmlHandler {
    void appendText(String content);

    void onDocumentEnd(String content);

    void onElementEnd(String namespace, String qualifiedName, String localName, boolean empty);

    void onEntity(String content);

    void onError(int code, String message);

    void onAttributes(String name, String[] attributes);

    void onCommentText(String content);

    void onDoctype(String content);

    void onEntityRef(String content);

    void onAttribute(String name, String content);

    void onElementStart(String namespace, String qualifiedName, String localName, boolean empty);

    void onNamespace(String prefix, String uri);
}
