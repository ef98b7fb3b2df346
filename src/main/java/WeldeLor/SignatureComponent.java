package WeldeLor;

import java.security.Signature;
import java.util.Base64;

/**
 * Signs with a certificate's private key and verifies with a signer certificate's public key, for
 * hash 2, 3, 4 = SHA-256, -384, -512; the subclass names the signature algorithm.
 */
abstract class SignatureComponent {
    protected int hashAlgorithm = 2;
    private boolean encodeOutput;
    private CertificateInfo certificate;
    private CertificateInfo signerCertificate;
    private byte[] inputData;
    private byte[] signatureData;
    private byte[] signature;

    public void setHashAlgorithm(int hash) { this.hashAlgorithm = hash; }
    /** When set, the signature is base64 text. */
    public void setEncodeOutput(boolean encode) { this.encodeOutput = encode; }
    /** The certificate with the private key to sign with. */
    public void setCertificate(CertificateInfo cert) { this.certificate = cert; }
    /** The certificate with the public key to verify with. */
    public void setSignerCertificate(CertificateInfo cert) { this.signerCertificate = cert; }
    public void setInputData(byte[] data) { this.inputData = data; }
    public void setSignatureData(byte[] data) { this.signatureData = data; }
    public byte[] getSignature() { return this.signature; }

    /** The bits of the hash: 256, 384 or 512. */
    protected int hashBits() {
        // Any value other than 3 or 4, including 2, means 256.
        return this.hashAlgorithm == 3 ? 384 : this.hashAlgorithm == 4 ? 512 : 256;
    }

    /** The signature engine for this key; a ComponentException when the key does not fit. */
    protected abstract Signature signature(Object key) throws Exception;

    protected abstract String algorithmName();

    public void sign() {
        try {
            // signature(key) picks the engine and checks the key type before init. A missing
            // certificate ends as ComponentException 105.
            Signature s = signature(this.certificate.getPrivateKey());
            s.initSign(this.certificate.getPrivateKey());
            s.update(this.inputData);
            byte[] sig = s.sign();
            // With encodeOutput the result is base64 ASCII bytes, not a String.
            this.signature = this.encodeOutput ? Base64.getEncoder().encode(sig) : sig;
        } catch (ComponentException e) {
            throw e;
        } catch (Exception e) {
            throw new ComponentException(105, algorithmName() + " signing failed: " + ComponentException.messageOf(e));
        }
    }

    /** False when the signature does not match. */
    public boolean verify() {
        try {
            Signature s = signature(this.signerCertificate.getPublicKey());
            s.initVerify(this.signerCertificate.getPublicKey());
            s.update(this.inputData);
            // signatureData is verified as given; base64 output from sign is not decoded here.
            return s.verify(this.signatureData);
        } catch (java.security.SignatureException e) {
            return false;
        } catch (ComponentException e) {
            throw e;
        } catch (Exception e) {
            throw new ComponentException(106, algorithmName() + " verification failed: " + ComponentException.messageOf(e));
        }
    }
}
