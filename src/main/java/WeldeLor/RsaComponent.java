package WeldeLor;

import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;

/**
 * RSA signatures, PKCS#1 v1.5 or PSS (MGF1 with the same hash, salt as long as the hash), with hash
 * 2, 3, 4 = SHA-256, -384, -512.
 */
class RsaComponent {
    private boolean usePss;
    private int hashAlgorithm = 2;
    private boolean encodeOutput;
    private CertificateInfo certificate;
    private CertificateInfo signerCertificate;
    private byte[] inputData;
    private byte[] signatureData;
    private byte[] signature;

    RsaComponent(Object events, Object syncObject) {
    }

    public void setUsePss(boolean pss) { this.usePss = pss; }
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

    public void sign() {
        try {
            Signature s = signature();
            s.initSign(this.certificate.getPrivateKey());
            s.update(this.inputData);
            byte[] sig = s.sign();
            this.signature = this.encodeOutput ? Base64.getEncoder().encode(sig) : sig;
        } catch (Exception e) {
            throw new ComponentException(105, "RSA signing failed: " + ComponentException.messageOf(e));
        }
    }

    /** False when the signature does not match. */
    public boolean verify() {
        try {
            Signature s = signature();
            s.initVerify(this.signerCertificate.getPublicKey());
            s.update(this.inputData);
            return s.verify(this.signatureData);
        } catch (java.security.SignatureException e) {
            return false;
        } catch (Exception e) {
            throw new ComponentException(106, "RSA verification failed: " + ComponentException.messageOf(e));
        }
    }

    private Signature signature() throws Exception {
        String hash = "SHA" + (this.hashAlgorithm == 3 ? 384 : this.hashAlgorithm == 4 ? 512 : 256);
        if (!this.usePss) {
            return Signature.getInstance(hash + "withRSA");
        }
        String h = "SHA-" + hash.substring(3);
        Signature s = Signature.getInstance("RSASSA-PSS");
        s.setParameter(new PSSParameterSpec(h, "MGF1", new MGF1ParameterSpec(h), Integer.parseInt(hash.substring(3)) / 8, 1));
        return s;
    }
}
