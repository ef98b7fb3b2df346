package WeldeLor;

import javax.crypto.Cipher;

/**
 * One direction of a cipher with its key, IV, mode and padding fixed: it turns a whole message into
 * its encryption or decryption.
 */
public class CipherTransform {
    private final Cipher cipher;

    protected CipherTransform( Cipher cipher ) {
        this.cipher = cipher;
    }

    /** Encrypts or decrypts the whole message, padding or unpadding it as the padding mode says. */
    public byte[] transform( byte[] data ) throws CryptoException {
        try {
            // doFinal resets the cipher, so every call is a new message with the same key and IV;
            // Cipher is not thread-safe, so calls must not overlap.
            return cipher.doFinal( data );
        } catch (Exception e) {
            throw new CryptoException( "Cannot transform the data: " + ComponentException.messageOf( e ), e );
        }
    }
}
