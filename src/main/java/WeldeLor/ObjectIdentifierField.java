package WeldeLor;

import java.io.ByteArrayOutputStream;

/**
 * An OBJECT IDENTIFIER, held in dotted form such as "1.3.6.1.5.5.7.3.1".
 */
public class ObjectIdentifierField extends Asn1Element {
    public String value;

    public ObjectIdentifierField() {
        tag = 6;
    }

    public ObjectIdentifierField(String value) {
        this();
        this.value = value;
    }

    @Override
    public void encode(MessageWriter tw) {
        String[] arcs = value.split("\\.");
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        writeArc(content, Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            writeArc(content, Long.parseLong(arcs[i]));
        }
        tw.writeElement(content.toByteArray(), tag);
    }

    @Override
    public void decode(Asn1Stream tr) {
        byte[] content = tr.readElement(tag);
        StringBuilder sb = new StringBuilder();
        long arc = 0;
        for (int i = 0; i < content.length; i++) {
            arc = (arc << 7) | (content[i] & 0x7F);
            if ((content[i] & 0x80) != 0) {
                continue;
            }
            if (sb.length() == 0) {
                int first = (int) Math.min(arc / 40, 2);
                sb.append(first).append('.').append(arc - first * 40);
            } else {
                sb.append('.').append(arc);
            }
            arc = 0;
        }
        value = sb.toString();
    }

    private static void writeArc(ByteArrayOutputStream out, long arc) {
        int groups = 1;
        while ((arc >>> (7 * groups)) != 0) {
            groups++;
        }
        for (int i = groups - 1; i > 0; i--) {
            out.write((int) ((arc >>> (7 * i)) & 0x7F) | 0x80);
        }
        out.write((int) (arc & 0x7F));
    }
}
