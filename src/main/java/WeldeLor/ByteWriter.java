package WeldeLor;

/**
 * Writes numbers and bytes into a growing byte array; numbers are big-endian (network order).
 */
class ByteWriter
{
  private final ByteArrayOutputBuffer buffer = new ByteArrayOutputBuffer();

  public void writeInt(final int value) {
    // High byte first: 0x01020304 writes 01 02 03 04.
    this.buffer.append((byte) (value >>> 24));
    this.buffer.append((byte) (value >>> 16));
    this.buffer.append((byte) (value >>> 8));
    this.buffer.append((byte) value);
  }

  public void writeBytes(final byte[] bytes) {
    this.buffer.append(bytes);
  }

  public byte[] toByteArray() {
    return this.buffer.toByteArray();
  }
}
