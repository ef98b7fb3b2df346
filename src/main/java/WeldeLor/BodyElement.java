package WeldeLor;

/**
 * One part of a composite structure: a whole DER element of any tag, kept as its encoded bytes.
 */
public class BodyElement extends Asn1Structure {
    /** The element's bytes: tag, length and content. */
    public byte[] value;

    @Override
    public void encodeTo(MessageWriter output) {
        output.write(value);
    }

    @Override
    public void decodeFrom(Asn1Stream input) {
        // The whole element is kept, header included, so encodeTo writes it back unchanged.
        value = input.readRaw();
    }
}
