package WeldeLor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest fed block by block; "MD5SHA1" names the TLS 1.0 pair whose value is the MD5 hash
 * followed by the SHA-1 hash.
 */
public class Digest {
    private final MessageDigest[] digests;
    private byte[] hashValue;

    private Digest(MessageDigest[] digests) {
        this.digests = digests;
    }

    /**
     * A digest by name: MD5, SHA1, SHA256, SHA384, SHA512 (with or without the dash), or MD5SHA1.
     */
    public static Digest getInstance(String name) throws TlsIOException {
        try {
            // The name is case-insensitive. MD5 runs first, then SHA-1, so the hash is 16 + 20 =
            // 36 bytes.
            if ("MD5SHA1".equalsIgnoreCase(name)) {
                return new Digest(new MessageDigest[] {
                        MessageDigest.getInstance("MD5"), MessageDigest.getInstance("SHA-1") });
            }
            // "SHA256" becomes "SHA-256" and "sha1" becomes "SHA-1". Names with a dash, and MD5,
            // pass unchanged.
            String jdkName = name.toUpperCase().startsWith("SHA") && name.indexOf('-') < 0
                    ? "SHA-" + name.substring(3) : name;
            return new Digest(new MessageDigest[] { MessageDigest.getInstance(jdkName) });
        } catch (NoSuchAlgorithmException e) {
            // Unknown names become TlsIOException, with the JDK's exception kept as the cause.
            throw new TlsIOException("Unknown hash algorithm " + name, e);
        }
    }

    public void reset() {
        for (MessageDigest digest : digests) {
            digest.reset();
        }
        // After reset, getHash gives null until the next transformFinalBlock.
        hashValue = null;
    }

    /**
     * Hashes a block of input and copies it to the output array when one is given at another place.
     * @return The number of bytes processed
     */
    public int transformBlock(byte[] input, int offset, int count, byte[] output, int outputOffset) {
        for (MessageDigest digest : digests) {
            digest.update(input, offset, count);
        }
        // The copy is skipped only when output is exactly the input's own place, where it would
        // change nothing.
        if (output != null && (output != input || outputOffset != offset)) {
            System.arraycopy(input, offset, output, outputOffset, count);
        }
        return count;
    }

    /**
     * Hashes the last block and completes the hash, which getHash then returns.
     * @return A copy of the last block
     */
    public byte[] transformFinalBlock(byte[] input, int offset, int count) {
        transformBlock(input, offset, count, null, 0);
        int length = 0;
        byte[][] parts = new byte[digests.length][];
        for (int i = 0; i < digests.length; i++) {
            // digest() also resets each MessageDigest, so new input starts a fresh hash even
            // without reset.
            parts[i] = digests[i].digest();
            length += parts[i].length;
        }
        hashValue = new byte[length];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, hashValue, pos, part.length);
            pos += part.length;
        }
        // The caller gets a new array, not the input array.
        byte[] copy = new byte[count];
        System.arraycopy(input, offset, copy, 0, count);
        return copy;
    }

    /** The hash completed by the last transformFinalBlock. */
    public byte[] getHash() {
        return hashValue;
    }

    /** The hash of the whole data, starting afresh. */
    public byte[] computeHash(byte[] data) {
        // Any input fed before this call is discarded, not hashed.
        reset();
        transformFinalBlock(data, 0, data.length);
        return hashValue;
    }
}
