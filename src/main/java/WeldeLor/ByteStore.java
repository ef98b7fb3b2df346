package WeldeLor;

import java.util.Arrays;

/**
 * Holds key bytes and the length-prefixed inputs of the Concat KDF.
 */
public class ByteStore {
    private byte[] data = new byte[0];

    public void set(byte[] bytes) {
        // Copied, so later changes to bytes do not reach the store; null empties it.
        this.data = bytes == null ? new byte[0] : bytes.clone();
    }

    public void append(byte[] bytes) {
        append(bytes, bytes.length);
    }

    public void append(byte[] bytes, int length) {
        // Each append makes a new array of the joined length.
        byte[] joined = Arrays.copyOf(this.data, this.data.length + length);
        System.arraycopy(bytes, 0, joined, this.data.length, length);
        this.data = joined;
    }

    /** Zeroes the bytes before letting them go. */
    public void reset() {
        Arrays.fill(this.data, (byte) 0);
        this.data = new byte[0];
    }

    public int size() {
        return this.data.length;
    }

    public byte[] toBytes() {
        // A copy, so reset does not zero bytes a caller already holds.
        return this.data.clone();
    }
}
