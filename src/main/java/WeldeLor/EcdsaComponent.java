package WeldeLor;

import java.security.Signature;
import java.security.interfaces.ECKey;
import java.util.Base64;

/**
 * ECDSA signatures in the R|S form JWS uses, on curve 0, 1, 2 = P-256, P-384, P-521 with hash 2, 3,
 * 4 = SHA-256, -384, -512; a key on another curve is refused.
 */
class EcdsaComponent {
    private int curve;
    private int hashAlgorithm = 2;
    private boolean encodeOutput;
    private CertificateInfo certificate;
    private CertificateInfo signerCertificate;
    private byte[] inputData;
    private byte[] signatureData;
    private byte[] signature;

    EcdsaComponent(Object events, Object syncObject) {
    }

    public void setCurve(int curve) { this.curve = curve; }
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
            Signature s = signature(this.certificate.getPrivateKey());
            s.initSign(this.certificate.getPrivateKey());
            s.update(this.inputData);
            byte[] sig = s.sign();
            this.signature = this.encodeOutput ? Base64.getEncoder().encode(sig) : sig;
        } catch (ComponentException e) {
            throw e;
        } catch (Exception e) {
            throw new ComponentException(105, "ECDSA signing failed: " + ComponentException.messageOf(e));
        }
    }

    /** False when the signature does not match. */
    public boolean verify() {
        try {
            Signature s = signature(this.signerCertificate.getPublicKey());
            s.initVerify(this.signerCertificate.getPublicKey());
            s.update(this.inputData);
            return s.verify(this.signatureData);
        } catch (java.security.SignatureException e) {
            return false;
        } catch (ComponentException e) {
            throw e;
        } catch (Exception e) {
            throw new ComponentException(106, "ECDSA verification failed: " + ComponentException.messageOf(e));
        }
    }

    private Signature signature(Object key) throws Exception {
        if (!(key instanceof ECKey) || CurveInfo.idOf(((ECKey) key).getParams()) != this.curve) {
            throw new ComponentException(105, "The key is not an EC key on the curve of the algorithm.");
        }
        int bits = this.hashAlgorithm == 3 ? 384 : this.hashAlgorithm == 4 ? 512 : 256;
        return Signature.getInstance("SHA" + bits + "withECDSAinP1363Format");
    }
}
