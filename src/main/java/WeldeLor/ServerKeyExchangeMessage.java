package WeldeLor;

/**
 * ServerKeyExchange message
 */
class ServerKeyExchangeMessage extends TlsMessage {

    public ServerKeyExchangeMessage(){
        // 12 is the TLS handshake message type for ServerKeyExchange.
        messageType = 12;
    }

    /**
     * Writes the inner message to the given Writer
     * @param writer The writer to write the message to
     */
    @Override
    public void writeMessage(MessageWriter writer) throws JweException {
        // The body is written unchanged under the type set in the constructor.
        writer.write(body, messageType);
    }

}
