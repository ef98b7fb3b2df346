package WeldeLor;

/**
 * The negotiated cipher suite's traits that the key material depends on.
 */
public class CipherContext {
    /** True for an export suite, whose RSA key exchange key is at most 512 bits. */
    public boolean export;
    /** True when the suite's PRF and handshake hash are SHA-384 rather than SHA-256. */
    public boolean sha384;

    public boolean isExport() {
        return export;
    }

    /**
     * The PRF index for the protocol version: 0 (MD5/SHA-1) before TLS 1.2, else 1 (SHA-256) or
     * 2 (SHA-384) as the suite says.
     */
    public int getVersionIndex(short version) {
        // 0x0303 is TLS 1.2; SSL 3.0 through TLS 1.1 always use the MD5/SHA-1 PRF, whatever hash
        // the suite names.
        if (version < 0x0303) {
            return 0;
        }
        return sha384 ? 2 : 1;
    }
}
