package WeldeLor;

/**
 * Receives the events of an XmlEventParser: text, element starts and ends, attributes, namespace
 * declarations, comments, the doctype, entity declarations and references, errors and the end of
 * the document. Attributes of a start tag arrive (onAttribute each, then onAttributes with all of
 * them) before that tag's onElementStart. A handler overrides the events it needs; the others
 * do nothing.
 */
public interface XmlHandler {
    default void appendText(String content) {
    }

    default void onDocumentEnd(String content) {
    }

    default void onElementEnd(String namespace, String qualifiedName, String localName, boolean empty) {
    }

    default void onEntity(String content) {
    }

    default void onError(int code, String message) {
    }

    default void onAttributes(String name, String[] attributes) {
    }

    default void onCommentText(String content) {
    }

    default void onDoctype(String content) {
    }

    default void onEntityRef(String content) {
    }

    default void onAttribute(String name, String content) {
    }

    default void onElementStart(String namespace, String qualifiedName, String localName, boolean empty) {
    }

    default void onNamespace(String prefix, String uri) {
    }
}
