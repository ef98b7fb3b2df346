package WeldeLor;

import java.util.Arrays;

/**
 * An OpenPGP signature subpacket (RFC 4880 section 5.2.3.1): a length of one, two or five octets
 * counting the type octet and the body, the type octet (its top bit the critical flag), then the
 * body. A decoded subpacket keeps its body and reads its fields from it on first use.
 */
abstract class SignatureSubpacket {
    protected TextBuffer output = new TextBuffer();
    private int type;
    private boolean critical;
    private byte[] body = new byte[0];
    private int position;
    /**
     * Starts true so a subpacket built in code encodes its own fields; decode sets it false until
     * the body is read.
     */
    private boolean decoded = true;

    protected void setType(int type, boolean critical) {
        this.type = type;
        this.critical = critical;
    }

    public boolean isCritical() {
        return this.critical;
    }

    /** Writes the body's fields. */
    protected abstract void encodeBody(ByteArrayOutputBuffer objectBuffer) throws JweException;

    /** Reads the body's fields with readNumber and readBytes. */
    protected abstract void decodeBody() throws JweException;

    /** Takes a whole subpacket of this type; its fields are read from the body on first use. */
    public void decode(byte[] data) throws JweException {
        int first = data.length > 0 ? data[0] & 0xFF : -1;
        // First octet below 192: one-octet length; 192 to 254: two octets; 255: four more octets
        // follow.
        int headerLength = first < 0 ? 0 : first < 192 ? 1 : first < 255 ? 2 : 5;
        if (first < 0 || data.length < headerLength)
            throw new JweException(0, "Subpacket length is truncated.");
        // Two-octet example: 0xC5 0x10 gives ((197 - 192) << 8) + 16 + 192 = 1488. The long cast
        // keeps a five-octet length with the top bit set from going negative.
        long length = first < 192 ? first
                : first < 255 ? ((first - 192) << 8) + (data[1] & 0xFF) + 192
                : ((long) (data[1] & 0xFF) << 24) | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
        // The length counts the type octet, so it must be at least 1 and fit in data. Bytes after
        // the subpacket are ignored.
        if (length < 1 || headerLength + length > data.length)
            throw new JweException(0, "Invalid subpacket length " + length + ".");
        int typeOctet = data[headerLength] & 0xFF;
        if ((typeOctet & 0x7F) != this.type)
            throw new JweException(0, "Subpacket type " + (typeOctet & 0x7F) + " is not " + this.type + ".");
        this.critical = (typeOctet & 0x80) != 0;
        // The body skips the type octet: it runs from headerLength + 1 to headerLength + length.
        this.body = Arrays.copyOfRange(data, headerLength + 1, headerLength + (int) length);
        this.decoded = false;
    }

    /** The whole subpacket: length, type octet and body. */
    public byte[] encode() throws JweException {
        ensureDecoded();
        ByteArrayOutputBuffer content = new ByteArrayOutputBuffer();
        encodeBody(content);
        // The +1 is the type octet, which the length counts.
        int length = content.size() + 1;
        ByteArrayOutputBuffer packet = new ByteArrayOutputBuffer();
        if (length < 192) {
            packet.append((byte) length);
        } else if (length < 8384) {
            // Example: length 1488 gives 1296 after subtracting 192, written as 197 (0xC5) then 16
            // (0x10), matching decode.
            packet.append((byte) (((length - 192) >> 8) + 192));
            packet.append((byte) (length - 192));
        } else {
            packet.append((byte) 255);
            // Five-octet form: 255, then the length in four big-endian bytes.
            writeNumber(packet, length, 4);
        }
        packet.append((byte) (this.type | (this.critical ? 0x80 : 0)));
        packet.append(content);
        return packet.toByteArray();
    }

    protected void ensureDecoded() {
        // The body is parsed once, from position 0, the first time encode or a caller needs the
        // fields.
        if (!this.decoded) {
            this.position = 0;
            decodeBody();
            this.decoded = true;
        }
    }

    /** Reads a big-endian number of the given count of bytes from the body. */
    protected int readNumber(int count) throws JweException {
        if (this.body.length - this.position < count)
            throw new JweException(0, "Subpacket " + this.type + " body is too short.");
        int value = 0;
        // Counts above 4 shift out the high bytes, leaving only the last four.
        for (int i = 0; i < count; i++)
            value = (value << 8) | (this.body[this.position++] & 0xFF);
        return value;
    }

    /** Appends the next count bytes of the body to the buffer; -1 takes all that remain. */
    protected void readBytes(ByteArrayOutputBuffer buffer, int count) throws JweException {
        if (count == -1)
            count = this.body.length - this.position;
        if (count < 0 || this.body.length - this.position < count)
            throw new JweException(0, "Subpacket " + this.type + " body is too short.");
        buffer.append(Arrays.copyOfRange(this.body, this.position, this.position + count));
        this.position += count;
    }

    /** Writes the number big-endian in the given count of bytes. */
    protected void writeNumber(ByteArrayOutputBuffer buffer, int value, int count) {
        // Only the low count bytes are written: 0x01020304 with count 2 gives 03 04.
        for (int i = count - 1; i >= 0; i--)
            buffer.append((byte) (value >>> (8 * i)));
    }

    /** Describes the subpacket's type and critical flag; subclasses add their fields to output. */
    @Override
    public String toString() {
        // set replaces whatever output held, so each call starts from the type line.
        this.output.set("\t\tSubpacket Type: " + this.type + (this.critical ? " (critical)" : ""));
        return this.output.getText();
    }
}
