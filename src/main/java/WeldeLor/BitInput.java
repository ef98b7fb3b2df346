package WeldeLor;

/**
 * Reads a byte array as DEFLATE does: bits from the least significant end of each byte.
 */
class BitInput {
    private final byte[] data;
    private int pos;
    /**
     * At most 32 pending bits plus one 8-bit refill, so a long never overflows.
     */
    private long buffer;
    private int bitsInBuffer;

    BitInput(byte[] data) {
        this.data = data;
    }

    /** The bits left to read. */
    public int getAvailableBits() {
        // Counted as a long so a large array cannot overflow before the clamp.
        long bits = this.bitsInBuffer + 8L * (this.data.length - this.pos);
        return (int) Math.min(bits, Integer.MAX_VALUE);
    }

    /** The next count (at most 32) bits, first bit lowest, without reading them; -1 if there are fewer. */
    public int peekBits(int count) {
        while (this.bitsInBuffer < count && this.pos < this.data.length) {
            // Each new byte goes above the bits already held, as DEFLATE packs from the low end.
            this.buffer |= (long) (this.data[this.pos++] & 0xFF) << this.bitsInBuffer;
            this.bitsInBuffer += 8;
        }
        if (this.bitsInBuffer < count) {
            return -1;
        }
        // For count 3 and a buffer ending in 101101, returns 101, that is 5.
        return (int) (this.buffer & ((1L << count) - 1));
    }

    /**
     * count must not exceed the bits held, so peekBits must have returned them first.
     */
    public void dropBits(int count) {
        this.buffer >>>= count;
        this.bitsInBuffer -= count;
    }

    /** Reads count bits; fails at the end of the input. */
    public int readBits(int count) {
        int v = peekBits(count);
        if (v < 0) {
            throw new DecompressionException(102, "Unexpected end of compressed data.");
        }
        dropBits(count);
        return v;
    }

    /** Drops the bits up to the next byte boundary. */
    public void alignToByte() {
        // Refills add 8 bits at a time, so the low three bits of the count are the bits of the
        // partial byte.
        dropBits(this.bitsInBuffer & 7);
    }
}
