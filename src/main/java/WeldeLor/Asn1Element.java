package WeldeLor;

/**
 * Base of a DER element with its tag: it encodes itself to a MessageWriter and decodes itself from an
 * Asn1Stream.
 */
public abstract class Asn1Element {
    /**
     * readHeader fails unless the stream's next tag equals this field.
     */
    public int tag;

    public abstract void encode(MessageWriter tw);

    public abstract void decode(Asn1Stream tr);

    /** Reads this element's tag and length from the stream; a different tag is an error. */
    protected int readHeader(Asn1Stream tr) {
        // Returns the content length and leaves the stream at the start of the content.
        return tr.readHeader(tag);
    }
}
