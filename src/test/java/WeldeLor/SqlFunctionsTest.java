/*
 * Looks up SQL functions with SqlFunction.forName and evaluates them on argument arrays, one array
 * per row. It checks argument counts, null handling and type conversion for scalar functions, the
 * running fold of the MIN aggregate across repeated calls, and the path syntax and results of
 * JSON_EXTRACT. A wrong argument list must raise a DetailedException. Some null inputs give a
 * neutral result instead, while TAN rejects null.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.time.LocalDate;
import org.junit.Test;

/** The SQL functions of the SELECT list, called as the statement calls them: by name, per row. */
public class SqlFunctionsTest {
    /**
     * Evaluates the named function on one row's arguments as a single call.
     */
    private static Object call(String name, Object... args) throws Exception {
        return SqlFunction.forName(name).evaluate(args);
    }

    /**
     * Every exception is caught here, but it must be a DetailedException, so an exception of any
     * other type still fails the test.
     */
    private static void assertFails(String name, Object... args) {
        try {
            call(name, args);
            fail(name + " accepted its arguments");
        } catch (Exception e) {
            assertTrue(e instanceof DetailedException);
        }
    }

    @Test
    public void scalarFunctionsAndTheirArgumentRules() throws Exception {
        assertEquals(Math.tan(0.5), (Double) call("tan", 0.5), 1e-12);
        // Names ignore case, and a numeric string is converted to a number before use.
        assertEquals(Math.tan(1), (Double) call("TAN", "1"), 1e-12);
        assertFails("TAN", (Object) null);
        assertFails("TAN", 1, 2);
        // TAN takes exactly one non-null argument: null, two arguments and none all fail.
        assertFails("TAN");
        assertEquals("   ", call("SPACE", 3));
        assertEquals("", call("SPACE", (Object) null));
        // getType reports 8 for TAN. An unknown name yields null rather than throwing.
        assertEquals(8, SqlFunction.forName("TAN").getType());
        assertNull(SqlFunction.forName("NOSUCH"));
    }

    @Test
    public void fdmonthGivesFirstDayShiftedByMonths() throws Exception {
        // The first argument may be a date string, a date-time string or a Timestamp. The time
        // part is dropped and the day is set to 1. An optional second argument shifts by that many
        // months, so minus two from January lands in November of the previous year.
        assertEquals("2026-03-01", call("FDMONTH", "2026-03-15").toString());
        assertEquals("2025-11-01", call("FDMONTH", "2026-01-31 10:00:00", -2).toString());
        assertEquals("2026-03-01", call("FDMONTH", java.sql.Timestamp.valueOf("2026-03-31 23:00:00")).toString());
        // A null date stands for today, so the expected value is built from LocalDate.now.
        DateValue today = (DateValue) call("FDMONTH", (Object) null);
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), today.toString());
        // toTimestamp gives midnight on that first day.
        assertEquals(java.sql.Timestamp.valueOf("2026-03-01 00:00:00"), ((DateValue) call("FDMONTH", "2026-03-09")).toTimestamp());
        assertFails("FDMONTH", "2026-03-15", 1, 2);
    }

    @Test
    public void minFoldsAllRowsSkippingNulls() throws Exception {
        // MIN keeps its running minimum between evaluate calls, and getResult is null before any
        // row.
        AggregateFunction min = (AggregateFunction) SqlFunction.forName("MIN");
        assertTrue(min.isAggregate());
        assertNull(min.getResult());
        // Mixed numeric types are compared by value: 5 is taken first, the null is skipped, 2.5
        // replaces 5, and 7 is larger. The result is the Double 2.5 as it was passed in.
        for (Object v : new Object[] { 5L, null, 2.5, 7 }) {
            min.evaluate(new Object[] { v });
        }
        assertEquals(2.5, min.getResult());
        AggregateFunction texts = (AggregateFunction) SqlFunction.forName("min");
        // Strings compare in text order, so apple replaces pear.
        texts.evaluate(new Object[] { "pear" });
        texts.evaluate(new Object[] { "apple" });
        assertEquals("apple", texts.getResult());
        // MIN takes exactly one argument per row.
        assertFails("MIN", 1, 2);
    }

    /**
     * The document has mixed-case keys, an escaped quote in Title, a string array, an array of
     * objects, a key that contains a dot, and a top-level number.
     */
    private static final String DOC = "{\"Snippet\":{\"Title\":\"A \\\"b\\\"\",\"tags\":[\"x\",\"y\",\"z\"],"
            + "\"thumbs\":[{\"url\":\"u1\"},{\"url\":\"u2\"}],\"a.b\":true},\"n\":3}";

    @Test
    public void jsonExtractPathForms() throws Exception {
        // Key matching ignores case, and string values come back unescaped.
        assertEquals("A \"b\"", call("JSON_EXTRACT", DOC, "$.snippet.TITLE"));
        // A path that ends at an array of scalars joins the elements with commas.
        assertEquals("x,y,z", call("JSON_EXTRACT", DOC, "$.snippet.tags"));
        assertEquals("y", call("JSON_EXTRACT", DOC, "$.snippet.tags[1]"));
        // Indexes start at zero and last() is the final index, so last()-1 on three tags is 1,
        // which gives y.
        assertEquals("y", call("JSON_EXTRACT", DOC, "$.snippet.tags[last()-1]"));
        // A key applied to an array of objects collects that key's value from each element.
        assertEquals("u1,u2", call("JSON_EXTRACT", DOC, "$.snippet.thumbs.url"));
        assertEquals("u2", call("JSON_EXTRACT", DOC, "$.snippet.thumbs[1].url"));
        assertEquals("x", call("JSON_EXTRACT", DOC, "$['snippet']['tags'][0]"));
        // Quoted names in brackets allow keys that contain dots.
        assertEquals("true", call("JSON_EXTRACT", DOC, "$.snippet['a.b']"));
        // A leading x. or a /json/ prefix with slash separators also addresses the root.
        assertEquals("3", call("JSON_EXTRACT", DOC, "x.n"));
        assertEquals("3", call("JSON_EXTRACT", DOC, "/json/n"));
        // An object comes back as compact JSON text. Key names are lower-cased in the output, as
        // Title becoming title in the next case shows.
        assertEquals("{\"url\":\"u1\"}", call("JSON_EXTRACT", DOC, "$.snippet.thumbs[0]"));
        assertEquals("{\"title\":\"A \\\"b\\\"\",\"tags\":[\"x\",\"y\",\"z\"],\"thumbs\":[{\"url\":\"u1\"},{\"url\":\"u2\"}],\"a.b\":true}",
                call("JSON_EXTRACT", DOC, "$.snippet"));
        assertEquals("2", call("JSON_EXTRACT", "[1,2,3]", "$[1]"));
        assertEquals("1,2,3", call("JSON_EXTRACT", "[1,2,3]", "$"));
        assertEquals("{\"x\":5,\"y\":6}", call("JSON_EXTRACT", "{\"x\":5,\"y\":6}", "$"));
        assertEquals("v1,v3", call("JSON_EXTRACT", "{\"items\":[{\"id\":\"v1\"},{\"kind\":\"x\"},{\"id\":\"v3\"}]}", "$.items.id"));
        // Elements that lack the key are skipped, here the second one and here every element but
        // the first.
        assertEquals("1", call("JSON_EXTRACT", "[{\"a\":1},{\"b\":2}]", "$.a"));
    }

    @Test
    public void jsonExtractGivesNullForWhatIsNotThere() throws Exception {
        assertNull(call("JSON_EXTRACT", DOC, "$.missing"));
        assertNull(call("JSON_EXTRACT", DOC, "$.snippet.tags[3]"));
        assertNull(call("JSON_EXTRACT", DOC, "$.snippet.tags[last()+1]"));
        // Null or empty input gives null rather than an error.
        assertNull(call("JSON_EXTRACT", null, "$.n"));
        assertNull(call("JSON_EXTRACT", "", "$.n"));
        // malformed input is read as far as it goes
        assertEquals("1", call("JSON_EXTRACT", "{\"a\":1,\"b\":", "$.a"));
        // JSON_EXTRACT needs the path argument.
        assertFails("JSON_EXTRACT", DOC);
    }
}
