package WeldeLor;

/**
 * A JWS: its JOSE header, payload and signature.
 */
class JwsMessage {
    public final JoseHeader header = new JoseHeader();
    public final DataBuffer payload = new DataBuffer();
    public final DataBuffer signature = new DataBuffer();

    /**
     * Clears header, payload and signature so the message can be reused.
     */
    public void resetAll() {
        this.header.reset();
        this.payload.clear();
        this.signature.clear();
    }
}
