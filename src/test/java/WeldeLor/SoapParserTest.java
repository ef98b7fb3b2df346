/*
 * Feeds SOAP request bodies through SoapParser and checks that each element's text becomes an
 * attribute of the returned input item, which is also stored in the script context under _input.
 * Broken XML and a failing input stream must each raise a DetailedException with its own code.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class SoapParserTest {
    /**
     * Wraps a body as UTF-8 bytes in the request object, so each test controls the raw input.
     */
    private static HttpRequestData request(String body) {
        return new HttpRequestData(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsElementsIntoTheInputItem() throws Exception {
        ScriptContext context = new ScriptContext();
        ScriptItem item = new SoapParser().process(context, request(
                "<?xml version=\"1.0\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><m:Get xmlns:m=\"urn:m\"><m:Name>a &amp; b</m:Name><m:Name>c</m:Name>"
                + "<Name>d</Name><Id/></m:Get></soap:Body></soap:Envelope>"));
        assertSame(context.getItem("_input"), item);
        assertEquals("@soap", item.getAttribute("@soap"));
        // Each element is stored twice, under its prefixed name and under its local name, with a
        // #n suffix that counts occurrences from 1. So the unprefixed Name after two m:Name
        // elements becomes Name#3, and countAttribute gives 3. Entities are decoded, so &amp;
        // reads back as &.
        assertEquals("a & b", item.getAttribute("m:Name#1"));
        assertEquals("c", item.getAttribute("m:Name#2"));
        assertEquals("a & b", item.getAttribute("Name#1"));
        assertEquals("c", item.getAttribute("Name#2"));
        assertEquals("d", item.getAttribute("Name#3"));
        assertEquals(3, item.countAttribute("Name"));
        // Empty elements and elements that hold only child elements store an empty string.
        assertEquals("", item.getAttribute("Id#1"));
        assertEquals("", item.getAttribute("Get#1"));
        assertNotNull(item.getAttribute("soap:Envelope#1"));
    }

    @Test
    public void refusesMalformedBodies() throws Exception {
        // An unclosed end tag, an unterminated attribute value and an unclosed comment each fail
        // in parsing.
        for (String bad : new String[] { "<a><b>x</b", "<a x='1>", "<a><!-- open" }) {
            try {
                new SoapParser().process(new ScriptContext(), request(bad));
                fail(bad);
            } catch (DetailedException e) {
                assertEquals("rsb:parse_soap_packet", e.getCode());
                assertTrue(e.getMessage().startsWith("Failure parsing SOAP: "));
            }
        }
        try {
            new SoapParser().process(new ScriptContext(), new HttpRequestData(new InputStream() {
                public int read() throws IOException {
                    throw new IOException("reset");
                }
            }));
            fail();
        } catch (DetailedException e) {
            // A read error on the stream maps to a different code than a parse error.
            assertEquals("rsb:soap_input_check", e.getCode());
        }
    }
}
