/*
 * Converts a DER OBJECT IDENTIFIER between dotted text and base-128 arcs. encode merges the first
 * two arcs into one number and writes each arc as 7-bit groups through MessageWriter. decode reads
 * the groups back and splits the merged first number apart again.
 */
package WeldeLor;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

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
        // The first two arcs share one number, 40 times the first plus the second; for 1.3 that is
        // 43.
        writeArc(content, new BigInteger(arcs[1]).add(BigInteger.valueOf(40 * Long.parseLong(arcs[0]))));
        for (int i = 2; i < arcs.length; i++) {
            writeArc(content, new BigInteger(arcs[i]));
        }
        tw.writeElement(content.toByteArray(), tag);
    }

    @Override
    public void decode(Asn1Stream tr) {
        byte[] content = tr.readElement(tag);
        StringBuilder sb = new StringBuilder();
        BigInteger arc = BigInteger.ZERO;
        for (int i = 0; i < content.length; i++) {
            // Each byte adds 7 bits, and a set high bit means more bytes of the same arc follow.
            arc = arc.shiftLeft(7).or(BigInteger.valueOf(content[i] & 0x7F));
            if ((content[i] & 0x80) != 0) {
                continue;
            }
            if (sb.length() == 0) {
                // Below 80 the number splits as 40 times the first arc plus the second; from 80 up
                // the first arc is 2 and the rest is the second, so 43 gives 1.3 and 100 gives
                // 2.20.
                int first = arc.compareTo(BigInteger.valueOf(80)) < 0 ? arc.intValue() / 40 : 2;
                sb.append(first).append('.').append(arc.subtract(BigInteger.valueOf(first * 40)));
            } else {
                sb.append('.').append(arc);
            }
            arc = BigInteger.ZERO;
        }
        value = sb.toString();
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger arc) {
        // The group count is the bit length divided by 7, rounded up, and at least 1 so that zero
        // writes one byte; 840 has 10 bits and writes 0x86 0x48.
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int i = groups - 1; i > 0; i--) {
            out.write((arc.shiftRight(7 * i).intValue() & 0x7F) | 0x80);
        }
        out.write(arc.intValue() & 0x7F);
    }
}
