/*
 * Checks how TypedValue converts values typed by an SQL type or by a ValueType: pattern
 * formatting, defaults for null, date parsing and cloning, locale-aware numbers, booleans and
 * object conversion. It then checks that the small holders TypedAttribute, NameValue and
 * StructValue keep their parts.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.sql.Types;
import java.util.HashMap;
import java.util.Locale;
import org.junit.Test;

public class TypedValueTest {
    @Test
    public void readsValuesInTheirTypes() throws Exception {
        DateTimeValue d = DateTimeValue.parse("2024-05-01T10:20:30Z");
        // The first pattern formats the datetime, and with true the literal x in the output comes
        // out as X.
        TypedValue date = new TypedValue(Types.TIMESTAMP, d, new String[] { "yyyy/MM/dd'x'" });
        assertEquals(ValueType.DATETIME, date.getValueType());
        assertEquals("2024/05/01x", date.asString("-"));
        assertEquals("2024/05/01X", date.asString("-", true));
        TypedValue text = new TypedValue(Types.VARCHAR, "2024-05-01", new String[] { "dd.MM.yyyy" });
        // A VARCHAR in ISO form is parsed and reformatted with the pattern. Text that is no date
        // fails with a DetailedException.
        assertEquals("01.05.2024", text.asString("-", false));
        try {
            new TypedValue(Types.VARCHAR, "soon", new String[] { "dd.MM.yyyy" }).asString("-", false);
            fail();
        } catch (DetailedException expected) {
        }
        // A null value gives back the default string, and its type is NULL.
        assertEquals("dflt", new TypedValue(Types.INTEGER, null, null).asString("dflt"));
        assertEquals(ValueType.NULL, new TypedValue(Types.INTEGER, null, null).getValueType());
        assertEquals(ValueType.NUMBER, new TypedValue(Types.BIGINT, 5L, null).getValueType());
        // Binary data has no ValueType mapping and reports UNKNOWN.
        assertEquals(ValueType.UNKNOWN, new TypedValue(Types.BLOB, new byte[0], null).getValueType());

        TypedValue when = new TypedValue(ValueType.STRING, "2024-05-01T00:00:00Z");
        // An ISO string ending in Z parses to epoch milliseconds in UTC.
        assertEquals(1714521600000L, when.asParsed(null).getTime());
        TypedValue copy = (TypedValue) when.clone();
        // Each clone has its own parsed Date holding the same time, so changing one leaves the
        // other as it was.
        assertNotSame(when.asParsed(null), copy.asParsed(null));
        assertEquals(when.asParsed(null).getTime(), copy.asParsed(null).getTime());
        // Empty text parses to null.
        assertNull(new TypedValue(ValueType.STRING, "").asParsed(null));

        // Under the German locale the dot groups thousands and the comma marks decimals, so
        // 1.234,5 reads as 1234.5. The SQL type becomes DOUBLE, and asInt truncates to 1234.
        TypedValue german = new TypedValue(ValueType.NUMBER, "1.234,5", Locale.GERMANY);
        assertEquals(Types.DOUBLE, german.getSqlType());
        assertEquals(1234.5, german.asDouble(0), 0);
        assertEquals(1234, german.asInt(0));
        assertEquals(1234.5f, german.asFloat(0), 0);
        // Text that cannot be parsed as a number falls back to the given default.
        assertEquals(7, new TypedValue(ValueType.NUMBER, "seven").asInt(7));
        assertTrue(new TypedValue(ValueType.BOOLEAN, "yes").asBoolean(false));
        // Numeric text becomes an Integer, while non-numeric STRING text becomes 0.0.
        assertEquals(12, new TypedValue(ValueType.NUMBER, "12").asObject(null));
        assertEquals(0.0, new TypedValue(ValueType.STRING, "abc").asObject(null));
        // The shared null value prints as NULL whatever default is passed.
        assertEquals("NULL", TypedValue.nullValue().asString("x"));
        assertEquals(ValueType.NULL, TypedValue.nullValue().getValueType());
    }

    @Test
    public void holdersKeepTheirParts() throws Exception {
        AttributeList attrs = new AttributeList();
        attrs.add("type", "Edm.Int32");
        attrs.add("Nullable", "false");
        attrs.add("MaxLength", "5");
        // The attribute list is written out in insertion order, and the type is read from the
        // lower-case type key.
        TypedAttribute a = new TypedAttribute("Id", attrs, 4);
        assertEquals("Edm.Int32", a.getType());
        // True for an Edm type and false when no type is given.
        assertTrue(a.isEdmType());
        assertFalse(new TypedAttribute("X", new AttributeList(), 4).isEdmType());
        // Nullable set to false makes the attribute not nullable, and an empty list defaults to
        // nullable.
        assertFalse(a.isNullable());
        assertEquals("type=\"Edm.Int32\" Nullable=\"false\" MaxLength=\"5\"", a.getAttributes());
        assertEquals("Id", ((TypedAttribute) a.clone()).getName());
        assertTrue(new TypedAttribute("X", new AttributeList(), 4).isNullable());

        NameValue nv = new NameValue("Title", "");
        nv.appendValue("a");
        // appendValue adds a space between parts but none at the start of an empty value, so a
        // then b gives a b.
        nv.appendValue("b");
        assertEquals("a b", nv.getValue());
        // Name comparison ignores case.
        assertTrue(nv.nameEquals("TITLE"));

        StructValue s = new StructValue(new HashMap<String, String>());
        // clone keeps the class but shares the same map object, so the copy is shallow.
        DataValue c = s.clone();
        assertTrue(c instanceof StructValue);
        assertNotSame(s, c);
        assertSame(s.getValue(), c.getValue());
        assertEquals(DataValue.Kind.Struct, c.getKind());
    }
}
