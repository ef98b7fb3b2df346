package WeldeLor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An SSH wire-format key blob (RFC 4251): read from given bytes, or written as a sequence of
 * strings, each a 32-bit big-endian length and then its bytes.
 */
class KeyBlob {
    private final ByteArrayOutputBuffer out = new ByteArrayOutputBuffer();
    private final byte[] data;
    private int position;

    public KeyBlob() {
        // Nothing to read: readBytes throws at once and readKeyData returns an empty array.
        this.data = new byte[0];
    }

    public KeyBlob(byte[] data) {
        // Copied, so later changes to the caller's array do not change what is read.
        this.data = data.clone();
    }

    /** Reads the first string, the key type. */
    public byte[] readHeader() {
        return readBytes();
    }

    /** Reads all the bytes after the header: the key's own fields. */
    public byte[] readKeyData() {
        byte[] rest = Arrays.copyOfRange(this.data, this.position, this.data.length);
        // Moves to the end, so any later readBytes throws.
        this.position = this.data.length;
        return rest;
    }

    /** Reads one string. */
    public byte[] readBytes() {
        if (this.data.length - this.position < 4)
            throw new IllegalArgumentException("The key blob ends early.");
        // Big-endian: bytes 00 00 01 02 give a length of 258.
        int length = (this.data[this.position] & 0xFF) << 24 | (this.data[this.position + 1] & 0xFF) << 16
                | (this.data[this.position + 2] & 0xFF) << 8 | (this.data[this.position + 3] & 0xFF);
        this.position += 4;
        // A length with the top bit set is negative as an int and is refused, as is one longer
        // than what remains.
        if (length < 0 || length > this.data.length - this.position)
            throw new IllegalArgumentException("The key blob ends early.");
        this.position += length;
        return Arrays.copyOfRange(this.data, this.position - length, this.position);
    }

    public void writeString(String text) {
        writeBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(byte[] bytes) {
        int length = bytes.length;
        // The length goes first, high byte first: a 5-byte string is written as 00 00 00 05 and
        // then its bytes.
        this.out.append(new byte[] { (byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length });
        this.out.append(bytes);
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        return this.out.toByteArray();
    }
}
