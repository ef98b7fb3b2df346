/*
 * Derives a key with PBKDF2 through the JDK SecretKeyFactory that the Prf names, and turns any
 * failure into a KeyDerivationException that keeps the cause.
 */
package WeldeLor;

import java.nio.charset.StandardCharsets;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * PBKDF2 (RFC 8018) through the JDK; the password bytes are UTF-8.
 */
class Pbkdf2 {
    public byte[] derive(Prf prf, byte[] password, byte[] salt, int iterations, int keyLengthBits) throws KeyDerivationException {
        // PBEKeySpec takes the password as chars, so the bytes are decoded as UTF-8 first; the key
        // length is in bits, so 256 gives a 32-byte result.
        PBEKeySpec spec = new PBEKeySpec(new String(password, StandardCharsets.UTF_8).toCharArray(), salt, iterations, keyLengthBits);
        try {
            return SecretKeyFactory.getInstance(prf.pbkdf2Name).generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new KeyDerivationException("PBKDF2 failed: " + e.getMessage(), e);
        } finally {
            // Runs whether derivation succeeds or throws, so the spec's copy of the password is
            // wiped either way.
            spec.clearPassword();
        }
    }
}
