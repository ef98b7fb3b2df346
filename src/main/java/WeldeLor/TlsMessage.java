package WeldeLor;

/**
 * Base of a TLS handshake message: its handshake type and body, written to a MessageWriter.
 */
public abstract class TlsMessage {
    public int messageType;
    public byte[] body;

    /**
     * Writes the message to the given writer
     * @param writer The writer to write the message to
     */
    public abstract void writeMessage(MessageWriter writer);
}
