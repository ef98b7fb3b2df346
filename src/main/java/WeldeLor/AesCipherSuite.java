/*
 * Sets up a block cipher that accepts 128- or 192-bit keys, builds encryptors and decryptors from
 * the inherited cipher and padding modes, and normalizes each key after storing it.
 */
package WeldeLor;

public class AesCipherSuite extends BlockCipherBase {

    public AesCipherSuite() {
        keySizes = new KeySizeRange[] { new KeySizeRange( 128, 192, 64 ) };
        defaultKeySize = 128;
    }

    @Override
    public CipherTransform createEncryptor( byte[] key, byte[] iv ) throws CryptoException {
        return new CipherSuiteEncryptor( key, iv, cipherMode, paddingMode );
    }

    @Override
    public CipherTransform createDecryptor( byte[] key, byte[] iv ) throws CryptoException {
        return new CipherSuiteDecryptor( key, iv, cipherMode, paddingMode );
    }

    @Override
    public void setKey( byte[] key ) throws CryptoException {
        super.setKey( key );
        // each 8-byte block of the key is processed separately
        normalizeKeyBlock( keyData, 0 );
        normalizeKeyBlock( keyData, 8 );
        // 24 bytes is the 192-bit size; a 16-byte key has only the two blocks at offsets 0 and 8.
        if (keyData.length == 24)
            normalizeKeyBlock( keyData, 16 );
    }
}
