package WeldeLor;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Base of the block ciphers. As a cipher suite it holds the key sizes it takes, its key and the
 * cipher and padding mode its transforms use. As a block engine (a subclass that transforms the
 * block in {@code state} through processBlock) it encrypts and decrypts whole messages in its mode
 * and padding: ECB, CBC or CFB with the feedback size, PKCS#7 padding or none.
 */
public class BlockCipherBase {
    public static final int MODE_CBC = 1;
    public static final int MODE_ECB = 2;
    public static final int MODE_CFB = 4;
    public static final int PADDING_NONE = 1;
    public static final int PADDING_PKCS7 = 2;

    /**
     * Empty here, so setKey rejects every key until a subclass lists its sizes.
     */
    protected KeySizeRange[] keySizes = new KeySizeRange[0];
    protected int defaultKeySize;
    protected byte[] keyData;
    protected int cipherMode = MODE_CBC;
    protected int paddingMode = PADDING_PKCS7;

    /** The block that processBlock transforms in place. */
    protected byte[] state;
    /** Whether processBlock is to run the cipher backwards. */
    protected boolean decrypting;
    /** Set by the engine once its key schedule is made. */
    protected boolean initialized;
    /** Set by the engine once it may process messages. */
    protected boolean ready;
    private int blockSize;
    private int feedbackSize;
    private byte[] iv;

    public BlockCipherBase() {
    }

    /**
     * An engine with the IV (null for zeros), block and CFB feedback sizes in bytes, and cipher and
     * padding mode.
     */
    protected BlockCipherBase( byte[] iv, int blockSize, int feedbackSize, int cipherMode, int paddingMode ) {
        if (iv != null && iv.length != blockSize)
            throw new IllegalArgumentException( "The IV must be " + blockSize + " bytes." );
        // Copied so later changes to the caller's array have no effect; null gives a zero IV of
        // block size.
        this.iv = iv == null ? new byte[blockSize] : iv.clone();
        this.blockSize = blockSize;
        this.feedbackSize = feedbackSize;
        this.cipherMode = cipherMode;
        this.paddingMode = paddingMode;
        this.state = new byte[blockSize];
    }

    public void setCipherMode( int cipherMode ) {
        this.cipherMode = cipherMode;
    }

    public void setPaddingMode( int paddingMode ) {
        this.paddingMode = paddingMode;
    }

    /** Takes a copy of the key when its size in bits is in one of the key size ranges. */
    public void setKey( byte[] key ) throws CryptoException {
        boolean legal = false;
        for (int i = 0; key != null && i < keySizes.length; i++)
            legal |= keySizes[i].contains( key.length * 8 );
        if (!legal)
            throw new CryptoException( "Invalid key size." );
        keyData = key.clone();
    }

    /** The key, a random one of the default size when none was set. */
    public byte[] getKey() throws CryptoException {
        if (keyData == null) {
            // defaultKeySize is in bits, so 256 gives a 32-byte key.
            byte[] key = new byte[defaultKeySize / 8];
            new SecureRandom().nextBytes( key );
            setKey( key );
        }
        // A copy, so callers cannot change the held key.
        return keyData.clone();
    }

    public CipherTransform createEncryptor( byte[] key, byte[] iv ) throws CryptoException {
        throw new CryptoException( "This cipher makes no transforms." );
    }

    public CipherTransform createDecryptor( byte[] key, byte[] iv ) throws CryptoException {
        throw new CryptoException( "This cipher makes no transforms." );
    }

    /** Encrypts or decrypts the block in state in place, as decrypting says. */
    protected void processBlock() throws Exception {
        throw new CryptoException( "This cipher does not work block by block." );
    }

    /** Sets the parity bit (the lowest) of each of the 8 key bytes at offset so that each byte has odd parity. */
    protected static void normalizeKeyBlock( byte[] key, int offset ) {
        for (int i = offset; i < offset + 8; i++)
            key[i] = (byte) ((key[i] & 0xFE) | ((Integer.bitCount( key[i] & 0xFE ) & 1) ^ 1));
    }

    public byte[] encrypt( byte[] data ) throws CryptoException {
        return process( data, true );
    }

    public byte[] decrypt( byte[] data ) throws CryptoException {
        return process( data, false );
    }

    private byte[] process( byte[] data, boolean encrypt ) throws CryptoException {
        if (!initialized || !ready)
            throw new CryptoException( "The cipher is not initialized." );
        // CFB moves data in feedback-size units, so padding and the loop step use that size.
        int unit = cipherMode == MODE_CFB ? feedbackSize : blockSize;
        byte[] in = data;
        if (encrypt && paddingMode == PADDING_PKCS7) {
            // Always adds 1 to unit bytes: 16 bytes of data with 16-byte blocks gain a whole block
            // of sixteen 0x10 bytes.
            int pad = unit - data.length % unit;
            in = Arrays.copyOf( data, data.length + pad );
            Arrays.fill( in, data.length, in.length, (byte) pad );
        } else if (paddingMode != PADDING_NONE && paddingMode != PADDING_PKCS7) {
            throw new CryptoException( "Unsupported padding mode." );
        }
        // CFB may end on a short unit, which n handles below; ECB and CBC need whole blocks.
        if (in.length % unit != 0 && cipherMode != MODE_CFB)
            throw new CryptoException( "The data is not a whole number of blocks." );
        byte[] out = new byte[in.length];
        // A copy per message, so each call starts from the IV and the IV field never changes.
        byte[] register = iv.clone();
        try {
            for (int off = 0; off < in.length; off += unit) {
                if (cipherMode == MODE_ECB) {
                    System.arraycopy( in, off, state, 0, blockSize );
                    decrypting = !encrypt;
                    processBlock();
                    System.arraycopy( state, 0, out, off, blockSize );
                } else if (cipherMode == MODE_CBC) {
                    for (int i = 0; i < blockSize; i++)
                        state[i] = encrypt ? (byte) (in[off + i] ^ register[i]) : in[off + i];
                    decrypting = !encrypt;
                    processBlock();
                    for (int i = 0; i < blockSize; i++)
                        out[off + i] = encrypt ? state[i] : (byte) (state[i] ^ register[i]);
                    // The register takes the ciphertext block, which is out when encrypting and in
                    // when decrypting.
                    System.arraycopy( encrypt ? out : in, off, register, 0, blockSize );
                } else if (cipherMode == MODE_CFB) {
                    System.arraycopy( register, 0, state, 0, blockSize );
                    // CFB always runs the cipher forward, when decrypting too, and XORs its output
                    // with the data.
                    decrypting = false;
                    processBlock();
                    int n = Math.min( unit, in.length - off );
                    for (int i = 0; i < n; i++)
                        out[off + i] = (byte) (in[off + i] ^ state[i]);
                    // Shifts the register left by unit bytes and puts the ciphertext at its end:
                    // with 8-byte blocks and unit 1, one byte per step.
                    System.arraycopy( register, unit, register, 0, blockSize - unit );
                    System.arraycopy( encrypt ? out : in, off, register, blockSize - unit, n );
                } else {
                    throw new CryptoException( "Unsupported cipher mode." );
                }
            }
        } catch (CryptoException e) {
            // Passed on as is, so cipher errors keep their own message rather than being wrapped.
            throw e;
        } catch (Exception e) {
            throw new CryptoException( "Cannot process the block: " + ComponentException.messageOf( e ), e );
        }
        if (encrypt || paddingMode == PADDING_NONE)
            return out;
        // An empty result has no pad byte and fails the check below.
        int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xFF;
        // The pad value must be 1 to unit, and each of the last pad bytes must equal it.
        boolean valid = pad >= 1 && pad <= unit;
        for (int i = 1; valid && i <= pad; i++)
            valid = out[out.length - i] == (byte) pad;
        if (!valid)
            throw new CryptoException( "Invalid padding." );
        return Arrays.copyOf( out, out.length - pad );
    }
}
