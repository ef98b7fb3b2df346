package WeldeLor;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A key pair, or half of one, for the JOSE code: the public key (of a recipient or signer
 * certificate) and the private key.
 */
public class CertificateInfo {
    private final PublicKey publicKey;
    private final PrivateKey privateKey;

    public CertificateInfo(PublicKey publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    /**
     * True when at least one half is set; a public key alone, with no private key, still counts as
     * loaded.
     */
    public boolean isLoaded() {
        return this.publicKey != null || this.privateKey != null;
    }

    public PublicKey getPublicKey() {
        return this.publicKey;
    }

    public PrivateKey getPrivateKey() {
        return this.privateKey;
    }
}
