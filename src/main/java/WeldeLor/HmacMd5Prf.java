package WeldeLor;

/**
 * HMAC-MD5 keyed with a PRF secret.
 */
public class HmacMd5Prf extends HmacFunction {
    public HmacMd5Prf(byte[] secret) throws TlsIOException {
        // An HMAC-MD5 result is 16 bytes, so getHashSize gives 128.
        super("HmacMD5", secret);
    }
}
