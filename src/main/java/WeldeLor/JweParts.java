package WeldeLor;

/**
 * The five parts of a compact JWE: protected header, encrypted key, IV, ciphertext and tag.
 */
class JweParts {
    public final JweHeaderSerializer header = new JweHeaderSerializer();
    public final ByteArrayOutputBuffer encryptedKey = new ByteArrayOutputBuffer();
    public final ByteArrayOutputBuffer iv = new ByteArrayOutputBuffer();
    public final ByteArrayOutputBuffer ciphertext = new ByteArrayOutputBuffer();
    public final ByteArrayOutputBuffer tag = new ByteArrayOutputBuffer();

    /**
     * Empties all five parts so one instance can take the next message; the part objects
     * themselves are kept.
     */
    public void reset() {
        this.header.clear();
        this.encryptedKey.reset();
        this.iv.reset();
        this.ciphertext.reset();
        this.tag.reset();
    }
}
