package WeldeLor;

/**
 * HMAC-SHA-384 keyed with a PRF secret.
 */
public class HmacSha384Prf extends HmacFunction {
    public HmacSha384Prf(byte[] secret) throws TlsIOException {
        // Passes the standard JCA name of HMAC with SHA-384.
        super("HmacSHA384", secret);
    }
}
