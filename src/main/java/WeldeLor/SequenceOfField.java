package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A SEQUENCE OF elements; subclasses say which element each entry decodes into.
 */
public abstract class SequenceOfField extends Asn1Element {
    public List<Asn1Element> elements = new ArrayList<>();

    public SequenceOfField() {
        // 48 is 0x30, the universal constructed SEQUENCE tag.
        tag = 48;
    }

    /** A new, empty element of the kind this sequence holds. */
    protected abstract Asn1Element createElement();

    @Override
    public void encode(MessageWriter w) {
        // Elements go to a separate writer first so the tag can wrap their whole content.
        MessageWriter tw = new MessageWriter();
        for (Asn1Element element : elements) {
            element.encode(tw);
        }
        tw.wrapTag(tag);
        w.write(tw.toByteArray());
    }

    @Override
    public void decode(Asn1Stream tr) {
        Asn1Stream child = tr.openChild();
        readHeader(child);
        // Earlier elements are dropped; entries are decoded until the child stream is used up, so
        // an empty sequence leaves an empty list.
        elements.clear();
        while (child.hasMore()) {
            Asn1Element element = createElement();
            element.decode(child);
            elements.add(element);
        }
        child.close();
    }
}
