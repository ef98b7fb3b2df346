/*
 * Holds a versioned record's fields and writes them into one byte array.
 */
package WeldeLor;

class BinaryRecord
{
  public int version = 0;
  public byte[] header;
  public int sequence = 0;
  public byte[] payload;
  public byte[] signature;
  
  /**
   * Writes version, header length, header bytes, sequence, payload length, payload bytes,
   * signature length and signature bytes, in that order. A null or empty array is written as
   * length 0 with no bytes. For example, a null header and a 3-byte payload give version, 0,
   * sequence, 3, the three bytes, then 0.
   */
  public byte[] serialize() {
    final ByteWriter writer = new ByteWriter();
    writer.writeInt(this.version);
    int headerLength;
    if (this.header == null) {
      headerLength = 0;
    }
    else {
      headerLength = this.header.length;
    }
    writer.writeInt(headerLength);
    if (headerLength > 0) {
      writer.writeBytes(this.header);
    }
    writer.writeInt(this.sequence);
    int payloadLength;
    if (this.payload == null) {
      payloadLength = 0;
    }
    else {
      payloadLength = this.payload.length;
    }
    writer.writeInt(payloadLength);
    if (payloadLength > 0) {
      writer.writeBytes(this.payload);
    }
    int signatureLength;
    if (this.signature == null) {
      signatureLength = 0;
    }
    else {
      signatureLength = this.signature.length;
    }
    writer.writeInt(signatureLength);
    if (signatureLength > 0) {
      writer.writeBytes(this.signature);
    }
    return writer.toByteArray();
  }
}
