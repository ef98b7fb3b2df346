package WeldeLor;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class IndentedWriterTest {
    @Test
    public void writesAnIndentedDocument() {
        IndentedWriter w = new IndentedWriter();
        w.startElement("s:Envelope", "http://s");
        w.writeAttribute("a", "", "x<\"&");
        w.startTag("s:Body");
        w.writeElement("m:Name", "urn:m", "a & b");
        w.writeElement("Empty", null, "");
        w.writeComment("note");
        w.startTag("r");
        w.writeRaw("<b>raw</b>");
        w.endTag("r");
        w.endDocument();
        assertEquals("<s:Envelope xmlns:s=\"http://s\" a=\"x&lt;&quot;&amp;\">\r\n"
                + "\t<s:Body>\r\n"
                + "\t\t<m:Name xmlns:m=\"urn:m\">a &amp; b</m:Name>\r\n"
                + "\t\t<Empty/>\r\n"
                + "\t\t<!--note-->\r\n"
                + "\t\t<r><b>raw</b></r>\r\n"
                + "\t</s:Body>\r\n"
                + "</s:Envelope>", new String(w.getBytes(), StandardCharsets.UTF_8));

        w.reset();
        w.setNewline("\n");
        w.setIndent("  ");
        w.setEncoding("ISO-8859-1");
        w.startTag("a");
        w.writeElement("b", "", "\u00e9");
        w.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        w.writeTo(out);
        assertArrayEquals("<a>\n  <b>\u00e9</b>\n</a>".getBytes(StandardCharsets.ISO_8859_1), out.toByteArray());
    }

    @Test
    public void reportsErrorsAndRethrowsThemUnchecked() {
        final List<Integer> codes = new ArrayList<Integer>();
        IndentedWriter w = new IndentedWriter(new ErrorListener() {
            public void onError(int code, String message) {
                codes.add(code);
            }
        });
        w.startTag("a");
        w.writeElement("b", null, "x");
        for (Runnable r : new Runnable[] {
                () -> w.writeAttribute("c", null, "1"), // the start tag is already closed
                () -> w.setEncoding("no-such-charset"),
                () -> { w.finish(); w.startTag("d"); },
                () -> w.endTag("a"),
                () -> w.writeTo(new OutputStream() {
                    public void write(int b) throws IOException {
                        throw new IOException("disk full");
                    }
                }) }) {
            try {
                r.run();
                fail();
            } catch (UncheckedWriterException e) {
                assertTrue(e.getCause() instanceof TlsAlertException);
                assertEquals(e.getCode(), ((TlsAlertException) e.getCause()).getCode());
            }
        }
        assertEquals("[301, 305, 306, 301, 307]", codes.toString());
        assertEquals("<a>\r\n\t<b>x</b>\r\n</a>", new String(w.getBytes(), StandardCharsets.UTF_8));
    }
}
