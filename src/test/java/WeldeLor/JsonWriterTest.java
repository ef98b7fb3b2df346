package WeldeLor;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import org.junit.Test;

public class JsonWriterTest {
    private static JsonNode node(String path, int type, String value) {
        JsonNode n = new JsonNode(type);
        n.path = path;
        n.value = value;
        return n;
    }

    @Test
    public void serializesNodesIntoOneDocument() {
        Vector nodes = new Vector();
        nodes.add(node("/json/items/[2]/id", 3, "2"));
        nodes.add(node("/json/name", 2, "Caf\u00e9 1"));
        nodes.add(node("/json/items/[1]/id", 3, "1"));
        nodes.add(node("/json/items/[1]/title", 2, "A"));
        nodes.add(node("/json/tags/[1]", 2, "a"));
        nodes.add(node("/json/tags/[2]", 2, "b"));
        nodes.add(node("/json/meta/ok", 4, "true"));
        nodes.add(node("/json/meta/none", 5, "null"));
        nodes.add(node("/json/raw", 1, "[1,2]"));
        nodes.add(node("/json/obj", 0, "{\"k\":1}"));
        nodes.add(node("/json/m/[1]/[1]", 3, "1.5"));
        nodes.add(node("/json/m/[2]/[1]", 9, "3"));
        nodes.add(node("/json/n/[10]", 3, "10"));
        nodes.add(node("/json/n/[9]", 3, "9"));
        nodes.add(node("/json/said", 2, "He said \"hi\" in C:\\temp\\new\t"));
        nodes.add(node("/json/we\"ird", 2, "x"));
        // steps that differ only in case are one member
        nodes.add(node("/JSON/deep/a/b", 3, "1"));
        nodes.add(node("/Json/mid", 3, "2"));
        nodes.add(node("/json/deep/a/d", 3, "3"));
        nodes.add(node("/jsonData", 3, "4"));
        String json = new String(new JsonWriter().serialize(nodes), StandardCharsets.UTF_8);

        JsonObject o = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        assertEquals(13, o.size());
        assertEquals(4, o.get("jsonData").getAsInt());
        assertEquals("He said \"hi\" in C:\\temp\\new\t", o.get("said").getAsString());
        assertEquals("x", o.get("we\"ird").getAsString());
        assertEquals("{\"b\":1,\"d\":3}", o.get("deep").getAsJsonObject().get("a").toString());
        assertEquals("[9,10]", o.get("n").toString());
        assertEquals("Caf\u00e9 1", o.get("name").getAsString());
        assertEquals(2, o.getAsJsonArray("items").size());
        assertEquals(1, o.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("A", o.getAsJsonArray("items").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("[\"a\",\"b\"]", o.get("tags").toString());
        assertTrue(o.getAsJsonObject("meta").get("ok").getAsBoolean());
        assertTrue(o.getAsJsonObject("meta").get("none").isJsonNull());
        assertEquals("[1,2]", o.get("raw").toString());
        assertEquals(1, o.getAsJsonObject("obj").get("k").getAsInt());
        // an unknown type is written quoted
        assertEquals("[[1.5],[\"3\"]]", o.get("m").toString());

        JsonParser p = new JsonParser(null, new Object());
        p.setInput(json);
        p.parse();
        assertTrue(p.selectPath("/json/items/[2]/id"));
        assertEquals("2", p.getElementText());
        assertTrue(p.selectPath("/json/tags/[2]"));
        assertEquals("b", p.getElementText());
    }

    @Test
    public void refusesAnEmptyPath() {
        Vector nodes = new Vector();
        nodes.add(node("/json/a", 3, "1"));
        nodes.add(node("", 3, "2"));
        try {
            new JsonWriter().serialize(nodes);
            fail();
        } catch (TlsAlertException e) {
            assertEquals(906, e.getCode());
        }
    }
}
