/*
 * Encrypts or decrypts a short input with RSA through the JDK Cipher, using either PKCS#1 v1.5
 * padding or OAEP. The setters fix the padding, the hashes, the input and the keys. encryptInput
 * uses the public key and decryptInput the private key; both go through run, and getResult returns
 * the last output. A missing key or any JDK failure is raised as a JweException.
 */
package WeldeLor;

import java.security.Key;
import java.security.spec.MGF1ParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA encryption of a small input (a CEK): PKCS#1 v1.5, or OAEP with the digest named by
 * setDigestName and MGF1 with the hash of setOaepHashId (0 SHA-1, 2 SHA-256).
 */
class RsaOaepCipher {
    private boolean oaep;
    private int oaepHashId;
    private String digestName = "SHA1";
    private boolean legacyMode;
    private byte[] input;
    private byte[] result;
    private CertificateInfo publicKey;
    private CertificateInfo privateKey;

    RsaOaepCipher(Object events, Object syncObject) {
    }

    public void setOaep(boolean oaep) { this.oaep = oaep; }
    public void setOaepHashId(int id) { this.oaepHashId = id; }
    public void setDigestName(String name) { this.digestName = name; }
    /** Kept for callers; the padding is always the standard one. */
    public void setLegacyMode(boolean legacy) { this.legacyMode = legacy; }
    public void setInput(byte[] input) { this.input = input; }
    public void setPublicKey(CertificateInfo key) { this.publicKey = key; }
    public void setPrivateKey(CertificateInfo key) { this.privateKey = key; }
    public byte[] getResult() { return this.result; }

    public void encryptInput() {
        this.result = run(Cipher.ENCRYPT_MODE, this.publicKey == null ? null : this.publicKey.getPublicKey());
    }

    public void decryptInput() {
        this.result = run(Cipher.DECRYPT_MODE, this.privateKey == null ? null : this.privateKey.getPrivateKey());
    }

    private byte[] run(int direction, Key key) {
        // A null key, including one from a null CertificateInfo, fails with code 109 before any
        // cipher is created.
        if (key == null) {
            throw new JweException(109, "Missing RSA key.");
        }
        try {
            Cipher c;
            if (this.oaep) {
                // Puts the digest name in JDK form: the default "SHA1" becomes "SHA-1" and
                // "SHA256" becomes "SHA-256", while names that already hold a hyphen or do not
                // start with SHA pass unchanged.
                String digest = this.digestName.startsWith("SHA") && !this.digestName.contains("-")
                        ? "SHA-" + this.digestName.substring(3) : this.digestName;
                // Only id 2 picks SHA-256 for MGF1; any other id, such as 0 or 1, gives SHA-1.
                MGF1ParameterSpec mgf = this.oaepHashId == 2 ? MGF1ParameterSpec.SHA256 : MGF1ParameterSpec.SHA1;
                c = Cipher.getInstance("RSA/ECB/OAEPPadding");
                // PSpecified.DEFAULT is the empty OAEP label, so both sides must use no label for
                // decryption to succeed.
                c.init(direction, key, new OAEPParameterSpec(digest, "MGF1", mgf, PSource.PSpecified.DEFAULT));
            } else {
                c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                c.init(direction, key);
            }
            return c.doFinal(this.input);
        } catch (Exception e) {
            // Every failure from the cipher, such as bad padding on decryption or an unknown
            // digest name, is raised as code 115 with the cause kept.
            throw new JweException(e, 115, "RSA failed: " + JweException.describe(e));
        }
    }
}
