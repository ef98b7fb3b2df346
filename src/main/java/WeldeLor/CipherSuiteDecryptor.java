package WeldeLor;

import javax.crypto.Cipher;

/**
 * The decrypting transform of the three-key (DESede) cipher suite, in the cipher and padding mode
 * given.
 */
public class CipherSuiteDecryptor extends CipherTransform {
    public CipherSuiteDecryptor( byte[] key, byte[] iv, int cipherMode, int paddingMode ) throws CryptoException {
        // Shares open() so both directions map modes and expand two-key keys the same way.
        super( CipherSuiteEncryptor.open( Cipher.DECRYPT_MODE, key, iv, cipherMode, paddingMode ) );
    }
}
