package WeldeLor;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES Key Wrap (RFC 3394) of a key with a key-encryption key.
 */
class AesKeyWrap {
    public byte[] wrap(byte[] kek, byte[] data, int offset, int length) throws Exception {
        return run(Cipher.ENCRYPT_MODE, kek, data, offset, length);
    }

    /** Fails when the integrity check of the wrapped key does not hold. */
    public byte[] unwrap(byte[] kek, byte[] data, int offset, int length) throws Exception {
        return run(Cipher.DECRYPT_MODE, kek, data, offset, length);
    }

    private static byte[] run(int direction, byte[] kek, byte[] data, int offset, int length) throws Exception {
        // The data must be a whole number of 8-byte blocks; the wrapped key is 8 bytes longer than
        // the key, so a 24-byte key wraps to 32 bytes.
        Cipher c = Cipher.getInstance("AES/KW/NoPadding");
        c.init(direction, new SecretKeySpec(kek, "AES"));
        return c.doFinal(data, offset, length);
    }
}
