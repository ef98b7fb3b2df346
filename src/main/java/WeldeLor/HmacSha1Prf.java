package WeldeLor;

/**
 * HMAC-SHA-1 keyed with a PRF secret.
 */
public class HmacSha1Prf extends HmacFunction {
    public HmacSha1Prf(byte[] secret) throws TlsIOException {
        // An HMAC-SHA1 result is 20 bytes, so getHashSize gives 160.
        super("HmacSHA1", secret);
    }
}
