package WeldeLor;

/**
 * HMAC-SHA-256 keyed with a PRF secret.
 */
public class HmacSha256Prf extends HmacFunction {
    public HmacSha256Prf(byte[] secret) throws TlsIOException {
        // Passes the standard JCA name of HMAC with SHA-256.
        super("HmacSHA256", secret);
    }
}
