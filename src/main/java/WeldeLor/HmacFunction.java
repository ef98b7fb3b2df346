package WeldeLor;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HMAC keyed with a secret, as the PRF's P_hash uses it.
 */
public class HmacFunction {
    private final Mac mac;

    public HmacFunction(String algorithm, byte[] secret) throws TlsIOException {
        try {
            mac = Mac.getInstance(algorithm);
            // An unknown algorithm or an unusable key is reported as TlsIOException.
            mac.init(new SecretKeySpec(secret, algorithm));
        } catch (GeneralSecurityException e) {
            throw new TlsIOException("Cannot create " + algorithm, e);
        }
    }

    /** The HMAC of the data. */
    public byte[] compute(byte[] data) {
        // doFinal resets the Mac, so each call stands alone. The Mac keeps state, so only one
        // thread should use it at a time.
        return mac.doFinal(data);
    }

    /** The HMAC length in bits. */
    public int getHashSize() {
        // E.g. HMAC-SHA1 gives 20 bytes, which is 160 bits.
        return mac.getMacLength() * 8;
    }
}
