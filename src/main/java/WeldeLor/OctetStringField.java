/*
 * Carries the raw bytes of an OCTET STRING (tag 4), written by MessageWriter.writeElement and read
 * back by Asn1Stream.readElement.
 */
package WeldeLor;

/**
 * An OCTET STRING.
 */
public class OctetStringField extends Asn1Element {
    public byte[] value;

    public OctetStringField() {
        tag = 4;
    }

    public OctetStringField(byte[] value) {
        this();
        this.value = value;
    }

    @Override
    public void encode(MessageWriter tw) {
        tw.writeElement(value, tag);
    }

    @Override
    public void decode(Asn1Stream tr) {
        value = tr.readElement(tag);
    }
}
