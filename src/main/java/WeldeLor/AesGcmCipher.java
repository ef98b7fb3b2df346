/*
 * Wraps the JDK AES cipher as a settable object: callers set key, IV and input (for GCM also the
 * optional AAD, the tag length and, to decrypt, the tag), call encrypt or decrypt, then read
 * getOutput, and getTag after a GCM encrypt. Both directions go through run, which builds a fresh
 * Cipher from the current fields on each call.
 */
package WeldeLor;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over a whole input: mode 6 is GCM (with associated data and a separate tag), mode 0 is CBC
 * with PKCS#7 padding. Failures, a wrong tag among them, throw a JweException with code 115.
 */
class AesGcmCipher {
    private int algorithm;
    private int mode = 6;
    private byte[] key;
    private byte[] iv;
    private byte[] aad;
    private byte[] tag;
    private int tagLength = 128;
    private byte[] input;
    private byte[] output;

    AesGcmCipher(Object events, Object syncObject) {
    }

    /** 0: AES, the only cipher. */
    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }
    public void setMode(int mode) { this.mode = mode; }
    public void setKey(byte[] key) { this.key = key; }
    public void setIv(byte[] iv) { this.iv = iv; }
    public void setAad(byte[] aad) { this.aad = aad; }
    /** The GCM tag length in bits. */
    public void setTagLength(int bits) { this.tagLength = bits; }
    /** The GCM tag to check when decrypting. */
    public void setTag(byte[] tag) { this.tag = tag; }
    public byte[] getTag() { return this.tag; }
    public void setInput(byte[] input) { this.input = input; }
    public byte[] getOutput() { return this.output; }

    public void encrypt() {
        byte[] out = run(Cipher.ENCRYPT_MODE, this.input);
        if (this.mode == 6) {
            // The JDK appends the tag to the GCM ciphertext, so its last tagLength/8 bytes are
            // split off; with the default 128 bits, a 36-byte result gives 20 bytes of ciphertext
            // and a 16-byte tag.
            int n = out.length - this.tagLength / 8;
            this.tag = Arrays.copyOfRange(out, n, out.length);
            out = Arrays.copyOf(out, n);
        }
        this.output = out;
    }

    public void decrypt() {
        byte[] in = this.input;
        if (this.mode == 6) {
            in = Arrays.copyOf(this.input, this.input.length + this.tag.length);
            System.arraycopy(this.tag, 0, in, this.input.length, this.tag.length);
        }
        this.output = run(Cipher.DECRYPT_MODE, in);
    }

    private byte[] run(int direction, byte[] data) {
        // Checked outside the try so an unsupported algorithm or mode throws code 103 rather than
        // 115.
        if (this.algorithm != 0 || (this.mode != 6 && this.mode != 0)) {
            throw new JweException(103, "Unsupported cipher.");
        }
        try {
            SecretKeySpec k = new SecretKeySpec(this.key, "AES");
            Cipher c;
            if (this.mode == 6) {
                c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(direction, k, new GCMParameterSpec(this.tagLength, this.iv));
                if (this.aad != null) {
                    c.updateAAD(this.aad);
                }
            } else {
                // This branch uses neither aad nor tagLength.
                c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(direction, k, new IvParameterSpec(this.iv));
            }
            return c.doFinal(data);
        } catch (Exception e) {
            throw new JweException(e, 115, "AES failed: " + JweException.describe(e));
        }
    }
}
