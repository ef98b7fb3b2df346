package WeldeLor;

/**
 * An explicitly tagged element: the given tag (such as 160 for [0]) wraps the whole inner element.
 */
public class ExplicitTaggedField extends Asn1Element {
    /** The inner element; decoding fills the element it is given. */
    public Asn1Element value;

    public ExplicitTaggedField(int tag) {
        this.tag = tag;
    }

    @Override
    public void encode(MessageWriter tw) {
        // The inner element is encoded into its own buffer first, so the tag wraps exactly its
        // bytes.
        MessageWriter tmp = new MessageWriter();
        value.encode(tmp);
        tmp.wrapTag(tag);
        tw.write(tmp.toByteArray());
    }

    @Override
    public void decode(Asn1Stream tr) {
        Asn1Stream child = tr.openChild();
        readHeader(child);
        // value must be set before this call, else this throws NullPointerException. decode(tr,
        // inner) sets it first.
        value.decode(child);
        child.close();
    }

    /** Decodes into the given inner element, which becomes the value. */
    public void decode(Asn1Stream tr, Asn1Element inner) {
        value = inner;
        decode(tr);
    }
}
