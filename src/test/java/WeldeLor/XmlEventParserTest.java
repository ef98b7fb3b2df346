/*
 * Tests the event-driven XML parser by recording each handler callback as a short string and
 * comparing the whole sequence as one list. The parse helper wires a Recorder into XmlEventParser,
 * sets the validation mode and returns what was recorded. One test fixes the order of events for a
 * document with prefixes, entities, a comment, CDATA and a default namespace. The other shows that
 * a parser left at its default setting reports an error event and then throws DetailedException,
 * while lenient mode takes undeclared prefixes, a doubled quote and an element left open.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XmlEventParserTest {
    /** Writes every event as a short line. */
    static class Recorder implements XmlHandler {
        /**
         * Callbacks are appended in arrival order, so a list's toString gives the exact event
         * sequence that the assertions compare.
         */
        final List<String> events = new ArrayList<String>();

        public void appendText(String content) { events.add("text " + content); }
        public void onDocumentEnd(String content) { events.add("end"); }
        /**
         * A self-closing tag adds " empty", so "<a:b/>" records "/a:b empty" while "<c></c>"
         * records just "/c".
         */
        public void onElementEnd(String ns, String qname, String local, boolean empty) { events.add("/" + qname + (empty ? " empty" : "")); }
        public void onEntity(String content) { events.add("entity " + content); }
        /**
         * Only the code is kept, so the tests check error events by the "error" prefix alone.
         */
        public void onError(int code, String message) { events.add("error " + code); }
        /**
         * Only the array length is kept; the expectations below imply two entries per ordinary
         * attribute, with namespace declarations left out: a:r with x gives 2, and attr with
         * xs:type and d gives 4.
         */
        public void onAttributes(String name, String[] attributes) { events.add("attrs " + name + " " + attributes.length); }
        public void onCommentText(String content) { events.add("comment " + content); }
        /**
         * Doctype events are dropped, so they never appear in any recorded list.
         */
        public void onDoctype(String content) { }
        public void onEntityRef(String content) { events.add("ref " + content); }
        public void onAttribute(String name, String content) { events.add("@" + name + "=" + content); }
        /**
         * The namespace is shown in braces, and an element with no namespace shows "{}", as in "<r
         * {}r", so the parser passes an empty string there rather than null.
         */
        public void onElementStart(String ns, String qname, String local, boolean empty) { events.add("<" + qname + " {" + ns + "}" + local); }
        public void onNamespace(String prefix, String uri) { events.add("xmlns " + prefix + "=" + uri); }
    }

    private static List<String> parse(String xml, boolean validating) throws Exception {
        Recorder r = new Recorder();
        XmlEventParser parser = new XmlEventParser(r, new Object());
        parser.setValidating(validating);
        parser.parse(xml);
        return r.events;
    }

    @Test
    public void reportsElementsAttributesTextAndNamespaces() throws Exception {
        // Traced against the expected list: each element reports its xmlns declarations, then each
        // attribute, then the attrs summary, then the start. &amp; in x becomes "&", &lt; and
        // &#65; become "<" and "A", and the undefined &nbsp; both raises "ref nbsp" and stays
        // literally in the text. That text is delivered only when the comment begins, so the ref
        // event comes first. CDATA content arrives unparsed as text, and the XML declaration
        // raises no event.
        List<String> events = parse("<?xml version=\"1.0\"?><a:r xmlns:a='urn:a' x=\"1 &amp; 2\"><a:b/>t&lt;&#65;&nbsp;<!--c--><![CDATA[<raw>]]><c xmlns='urn:c'></c></a:r>", true);
        assertEquals("[xmlns a=urn:a, @x=1 & 2, attrs a:r 2, <a:r {urn:a}r, attrs a:b 0, <a:b {urn:a}b, /a:b empty, ref nbsp, text t<A&nbsp;, "
            + "comment c, text <raw>, xmlns =urn:c, attrs c 0, <c {urn:c}c, /c, /a:r, end]", events.toString());
    }

    @Test
    public void validatingRefusesWhatLenientTakes() throws Exception {
        // Each input breaks one rule: a mismatched end tag, an undeclared prefix, an unquoted
        // attribute value and an element never closed.
        String[] bad = { "<r><x></r>", "<p:r/>", "<r a=1/>", "<r>" };
        for (String xml : bad) {
            Recorder r = new Recorder();
            try {
                // No setValidating call is made, so this checks the parser's default mode.
                new XmlEventParser(r, null).parse(xml);
                fail(xml);
            } catch (DetailedException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("offset"));
                // The last recorded event must be an error, so onError has to reach the handler
                // before the exception is thrown.
                assertTrue(r.events.toString(), r.events.get(r.events.size() - 1).startsWith("error"));
            }
        }
        // the table scripts' forms: undeclared prefixes, a doubled quote, an element left open
        assertEquals("[attrs r 0, <r {}r, @xs:type=string, @d=v, attrs attr 4, <attr {}attr, /attr empty, /r, end]",
            parse("<r><attr xs:type=\"string\" d=\"v\"\" /></r>", false).toString());
        // In lenient mode "</r>" closes the open x first, so "/x" comes before "/r", and x is not
        // marked empty.
        assertEquals("[attrs r 0, <r {}r, attrs x 0, <x {}x, /x, /r, end]", parse("<r><x></r>", false).toString());
        try {
            // An attribute quote that never closes is refused even in lenient mode.
            parse("<r a='1></r>", false);
            fail();
        } catch (DetailedException expected) {
        }
    }
}
