package WeldeLor;

import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC over data given in pieces: algorithm 13, 14, 15 is HMAC-SHA256, -SHA384, -SHA512.
 */
class HmacComponent {
    /**
     * Defaults to 13, HMAC-SHA256.
     */
    private int algorithm = 13;
    private boolean encodeOutput;
    private byte[] key;
    private Mac mac;

    HmacComponent(Object events, Object syncObject) {
    }

    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }
    /** When set, the result is base64 text. */
    public void setEncodeOutput(boolean encode) { this.encodeOutput = encode; }
    public void setKey(byte[] key) { this.key = key; }

    /** Adds data; on the last piece returns the MAC and starts over, else returns null. */
    public byte[] computeHash(byte[] data, boolean last) {
        try {
            // The Mac is built and keyed only on the first piece. A new algorithm or key takes
            // effect after the last piece ends the current MAC.
            if (this.mac == null) {
                String name = this.algorithm == 13 ? "HmacSHA256" : this.algorithm == 14 ? "HmacSHA384" : this.algorithm == 15 ? "HmacSHA512" : null;
                if (name == null) {
                    throw new JweException(103, "Unsupported HMAC algorithm " + this.algorithm + ".");
                }
                this.mac = Mac.getInstance(name);
                // SecretKeySpec throws IllegalArgumentException for a null or empty key, which is
                // reported as code 106.
                this.mac.init(new SecretKeySpec(this.key, name));
            }
            this.mac.update(data);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw new JweException(e, 106, "HMAC failed: " + JweException.describe(e));
        }
        if (!last) {
            return null;
        }
        // Dropping the Mac makes the next call rebuild it with the current settings.
        byte[] result = this.mac.doFinal();
        this.mac = null;
        // The Base64 text is returned as bytes, e.g. a 32-byte SHA-256 MAC becomes 44 bytes.
        return this.encodeOutput ? Base64.getEncoder().encode(result) : result;
    }
}
