package WeldeLor;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A certificate with, when it is our own, its private key; its key type is 1 for RSA and 2 for DSA.
 */
public class Certificate {
    private final java.security.cert.Certificate certificate;
    private final PrivateKey privateKey;

    public Certificate(java.security.cert.Certificate certificate, PrivateKey privateKey) {
        this.certificate = certificate;
        // privateKey is null for a certificate that is not our own.
        this.privateKey = privateKey;
    }

    /**
     * Returns 1 for an RSA key, 2 for a DSA key and 0 for any other key.
     */
    public int getKeyType() {
        // Decided only by the public key's algorithm name; an EC key, for one, gives 0.
        String algorithm = getPublicKey().getAlgorithm();
        if ("RSA".equals(algorithm)) {
            return 1;
        }
        return "DSA".equals(algorithm) ? 2 : 0;
    }

    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
