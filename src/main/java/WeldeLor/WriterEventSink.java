package WeldeLor;

/**
 * Receives the errors an XmlWriterCore meets, with their code, before the core throws them.
 */
public interface WriterEventSink {
    void forwardError(int code, String message);
}
