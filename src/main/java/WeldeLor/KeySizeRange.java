package WeldeLor;

/**
 * A range of key sizes in bits that a cipher takes: from the minimum to the maximum in steps of the
 * skip size (a skip of 0 allows the minimum only).
 */
public class KeySizeRange {
    private final int minSize;
    private final int maxSize;
    private final int skipSize;

    public KeySizeRange( int minSize, int maxSize, int skipSize ) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.skipSize = skipSize;
    }

    public boolean contains( int bits ) {
        if (bits < minSize || bits > maxSize)
            return false;
        // Example: 128 to 256 with skip 64 takes 128, 192 and 256 but not 160; with skip 0 only
        // the minimum passes.
        return skipSize == 0 ? bits == minSize : (bits - minSize) % skipSize == 0;
    }
}
