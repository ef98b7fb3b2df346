package WeldeLor;

/**
 * Bit helpers of the DEFLATE code.
 */
class BitUtil {
    /** The low 16 bits of the value in reverse order. */
    static int reverse(int value) {
        // Bits above the lowest 16 are dropped: 1 becomes 0x8000.
        return Integer.reverse(value) >>> 16;
    }
}
