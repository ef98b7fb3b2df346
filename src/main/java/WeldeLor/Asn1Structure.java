package WeldeLor;

/**
 * Base of a DER structure built of parts, with its tag: encoded to a MessageWriter and decoded from an
 * Asn1Stream.
 */
public abstract class Asn1Structure {
    public int tag;

    public abstract void encodeTo(MessageWriter output);

    public abstract void decodeFrom(Asn1Stream input);

    /** Reads this structure's tag and length from the stream; a different tag is an error. */
    protected void verifyTag(Asn1Stream input) {
        // The length is dropped; the stream is left at the start of the content.
        input.readHeader(tag);
    }
}
