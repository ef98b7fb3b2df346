package WeldeLor;

/**
 * The key material of one direction of a TLS connection; it is active once its keys are set.
 */
public class ConnectionState {
    public CipherContext cipher = new CipherContext();
    public byte[] writeKey;
    public byte[] readKey;
    public byte[] macKey;
    public byte[] iv;

    public boolean isActive() {
        // Only the write key decides this. The read key, MAC key and IV are not checked.
        return writeKey != null;
    }

    /**
     * A null write key makes the state inactive again.
     */
    public void setKeys(byte[] writeKey, byte[] readKey) {
        this.writeKey = writeKey;
        this.readKey = readKey;
    }

    public void setMacKey(byte[] macKey) {
        this.macKey = macKey;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }
}
