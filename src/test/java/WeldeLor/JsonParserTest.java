package WeldeLor;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonParserTest {
    @Test
    public void parsesAndSelectsByPath() {
        JsonParser p = new JsonParser(null, new Object());
        p.setInput(" {\"items\": [ {\"id\":\"a\\\"\\u00e9\\n\", \"n\": -1.5e3}, true, null ], \"o\":{}} ");
        p.parse();
        assertTrue(p.selectPath("/json/items/[1]/id"));
        assertEquals("a\"\u00e9\n", p.getElementText());
        assertEquals(JsonParser.TYPE_STRING, p.getElementType());
        assertTrue(p.selectPath("../n"));
        assertEquals("-1.5e3", p.getElementText());
        assertEquals(JsonParser.TYPE_NUMBER, p.getElementType());
        assertTrue(p.selectPath("../../[2]"));
        assertEquals(JsonParser.TYPE_BOOLEAN, p.getElementType());
        assertTrue(p.selectPath("/json/[2]"));
        assertEquals("o", p.getElementName());
        assertEquals("{}", p.getElementText());
        assertFalse(p.selectPath("/json/[3]"));
        assertEquals("o", p.getElementName());
        for (String bad : new String[] { "{", "{\"a\" 1}", "[1,]", "01", "\"abc", "{} x", "[tru]", "\"\\x\"" }) {
            p.setInput(bad);
            try {
                p.parse();
                fail(bad);
            } catch (JweException e) {
                assertEquals(101, e.getCode());
            }
        }
    }
}
