/*
 * Builds a JCE DESede Cipher for one direction with its key, IV, mode and padding fixed; the
 * encryptor passes encrypt mode to CipherTransform, and CipherSuiteDecryptor calls open with
 * decrypt mode.
 */
package WeldeLor;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypting transform of the three-key (DESede) cipher suite, in the cipher and padding mode
 * given. A 16-byte key is the two-key form: its first block is used again as the third.
 */
public class CipherSuiteEncryptor extends CipherTransform {
    public CipherSuiteEncryptor( byte[] key, byte[] iv, int cipherMode, int paddingMode ) throws CryptoException {
        super( open( Cipher.ENCRYPT_MODE, key, iv, cipherMode, paddingMode ) );
    }

    static Cipher open( int direction, byte[] key, byte[] iv, int cipherMode, int paddingMode ) throws CryptoException {
        // Unknown mode or padding codes become null here and are rejected together below; PKCS7
        // maps to JCE's PKCS5Padding name, which pads 8-byte DES blocks the same way.
        String mode = cipherMode == BlockCipherBase.MODE_CBC ? "CBC"
                : cipherMode == BlockCipherBase.MODE_ECB ? "ECB"
                : cipherMode == BlockCipherBase.MODE_CFB ? "CFB" : null;
        String padding = paddingMode == BlockCipherBase.PADDING_PKCS7 ? "PKCS5Padding"
                : paddingMode == BlockCipherBase.PADDING_NONE ? "NoPadding" : null;
        if (mode == null || padding == null)
            throw new CryptoException( "Unsupported cipher mode or padding mode." );
        if (key == null)
            throw new CryptoException( "Invalid key size." );
        // Two-key form: the key is copied to 24 bytes and bytes 0-7 are repeated at 16-23, so
        // k0..k15 becomes k0..k15,k0..k7 without touching the caller's array.
        if (key.length == 16) {
            key = Arrays.copyOf( key, 24 );
            System.arraycopy( key, 0, key, 16, 8 );
        }
        try {
            Cipher cipher = Cipher.getInstance( "DESede/" + mode + "/" + padding );
            SecretKeySpec spec = new SecretKeySpec( key, "DESede" );
            // ECB takes no IV; the other modes need iv.
            if (cipherMode == BlockCipherBase.MODE_ECB)
                cipher.init( direction, spec );
            else
                cipher.init( direction, spec, new IvParameterSpec( iv ) );
            return cipher;
        } catch (Exception e) {
            throw new CryptoException( "Cannot create the transform: " + ComponentException.messageOf( e ), e );
        }
    }
}
