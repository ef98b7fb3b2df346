package WeldeLor;

/**
 * The one DER reader: reads elements one after another from a byte range; a child stream covers one
 * whole element and moves its parent past that element when it is closed.
 */
public class Asn1Stream {
    private final byte[] data;
    private int pos;
    private final int end;
    private Asn1Stream parent;

    public Asn1Stream(byte[] data) {
        this(data, 0, data.length);
    }

    public Asn1Stream(byte[] data, int offset, int length) {
        this.data = data;
        this.pos = offset;
        // end is exclusive: the stream covers offset up to offset + length - 1.
        this.end = offset + length;
    }

    /** True while elements remain to be read. */
    public boolean hasMore() {
        return pos < end;
    }

    /**
     * Opens a child stream over the next whole element (tag, length and content).
     */
    public Asn1Stream openChild() {
        int start = pos;
        // The header is read only to learn the size; pos is then rewound so the child starts at
        // the tag.
        readTag();
        int length = readLength();
        // Header plus content: a tag, a length byte 0x05 and 5 content bytes give 7.
        int total = pos + length - start;
        pos = start;
        Asn1Stream child = new Asn1Stream(data, start, total);
        child.parent = this;
        return child;
    }

    /** Moves the parent stream past the element this child covers. */
    public void close() {
        if (parent != null) {
            // The parent resumes at the child's end; a second close does nothing.
            parent.pos = end;
            parent = null;
        }
    }

    /**
     * Reads a tag and a length, failing unless the tag is the one expected; returns the length.
     */
    public int readHeader(int expectedTag) {
        int tag = readTag();
        if (tag != expectedTag) {
            throw new JweException(220, "Unexpected ASN.1 tag " + tag + ", expected " + expectedTag + ".");
        }
        return readLength();
    }

    /** Reads an element of the expected tag and returns its content. */
    public byte[] readElement(int expectedTag) {
        int length = readHeader(expectedTag);
        byte[] content = new byte[length];
        // readLength already checked the length against end, so this copy stays in range.
        System.arraycopy(data, pos, content, 0, length);
        pos += length;
        return content;
    }

    /** Reads the next element, whatever its tag, and returns all of its bytes. */
    public byte[] readRaw() {
        Asn1Stream child = openChild();
        // child.pos is still at the tag, so the whole element is copied.
        byte[] element = new byte[child.end - child.pos];
        System.arraycopy(data, child.pos, element, 0, element.length);
        child.close();
        return element;
    }

    private int readTag() {
        if (pos >= end) {
            throw new JweException(221, "Unexpected end of ASN.1 data.");
        }
        int tag = data[pos++] & 0xFF;
        // All five low bits set means the tag number goes on in further bytes.
        if ((tag & 0x1F) == 0x1F) {
            throw new JweException(221, "Multi-byte ASN.1 tags are not supported.");
        }
        return tag;
    }

    private int readLength() {
        if (pos >= end) {
            throw new JweException(221, "Unexpected end of ASN.1 data.");
        }
        int length = data[pos++] & 0xFF;
        // Long form: the low seven bits count the length bytes that follow, so 0x82 0x01 0x00
        // means 256.
        if (length >= 0x80) {
            int bytes = length & 0x7F;
            // Zero length bytes is the indefinite form, which DER does not allow; more than 4
            // would not fit an int.
            if (bytes == 0 || bytes > 4 || pos + bytes > end) {
                throw new JweException(221, "Bad ASN.1 length.");
            }
            length = 0;
            for (int i = 0; i < bytes; i++) {
                length = (length << 8) | (data[pos++] & 0xFF);
            }
        }
        // Four length bytes can set the sign bit, which gives a negative length.
        if (length < 0 || length > end - pos) {
            throw new JweException(221, "ASN.1 length exceeds the data.");
        }
        return length;
    }
}
