package WeldeLor;

/**
 * The XTEA block function: a 64-bit block as two big-endian words, a 128-bit key as four big-endian
 * words, and a number of cycles (32 in the published cipher).
 */
class CipherCore
{
  /** Flag bit: run the cycles backwards, decrypting the block. The cipher adds it for each block it decrypts. */
  static final int DECRYPT = 1;
  private static final int DELTA = 0x9E3779B9;

  /**
   * Null or any length but 16 is rejected before words is touched; words must hold at least four
   * ints.
   */
  static void loadKey(final byte[] key, final int[] words) {
    if (key == null || key.length != 16) {
      throw new IllegalArgumentException("The key must be 16 bytes.");
    }
    for (int i = 0; i < 4; i++) {
      words[i] = readWord(key, i * 4);
    }
  }

  /**
   * block needs at least 8 bytes and is overwritten in place; decrypting needs the same key and
   * rounds as encrypting.
   */
  static void transform(final byte[] block, final int[] k, final int rounds, final int flags) {
    int v0 = readWord(block, 0);
    int v1 = readWord(block, 4);
    if ((flags & DECRYPT) == 0) {
      int sum = 0;
      for (int i = 0; i < rounds; i++) {
        v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
        sum += DELTA;
        v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
      }
    }
    else {
      // Starts where encryption ends, e.g. DELTA * 32 wrapped to 32 bits for 32 cycles, so each
      // cycle undoes one encryption cycle in reverse.
      int sum = DELTA * rounds;
      for (int i = 0; i < rounds; i++) {
        v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
        sum -= DELTA;
        v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
      }
    }
    writeWord(block, 0, v0);
    writeWord(block, 4, v1);
  }

  /**
   * Big-endian: bytes 01 02 03 04 give 0x01020304.
   */
  private static int readWord(final byte[] b, final int off) {
    return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
  }

  private static void writeWord(final byte[] b, final int off, final int v) {
    b[off] = (byte) (v >>> 24);
    b[off + 1] = (byte) (v >>> 16);
    b[off + 2] = (byte) (v >>> 8);
    b[off + 3] = (byte) v;
  }
}
