/*
 * Calls the script functions and formatters directly, with string arrays for arguments, the way
 * the script engine passes them. Each test checks results for good input, checks that the help
 * text contains the expected title, and checks that bad input fails with the function's error
 * code. The functions covered are ROUND, COS, notequals, trim, SYSDATETIME and JSON_EXTRACT.
 */
package WeldeLor;

import static org.junit.Assert.*;

import org.junit.Test;

/** The script formatters, called with string arguments as the script engine calls them. */
public class FormattersTest {
    /**
     * A small functional interface whose run() may throw checked exceptions, which lets the
     * lambdas call evaluate directly.
     */
    private interface Call {
        String run() throws Exception;
    }

    /**
     * The AssertionError from fail() is not a DetailedException, so it passes through the catch
     * and the test still fails when no error is thrown.
     */
    private static void assertError(String code, Call call) throws Exception {
        try {
            call.run();
            fail("no error for " + code);
        } catch (DetailedException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void roundKeepsTheInputsDecimals() throws Exception {
        RoundFunction round = new RoundFunction();
        // The result keeps the input's three decimals: 123.456 at two places gives 123.46, written
        // as "123.460".
        assertEquals("123.460", round.evaluate(new String[] { "123.456", "2" }));
        assertEquals("123.450", round.evaluate(new String[] { "123.456", "2", "1" }));
        assertEquals("-2.0", round.evaluate(new String[] { "-2.5", "0", "7" }));
        // Negative places round to the left of the point: 1249.6 at -2 gives 1200, written with
        // one decimal like the input.
        assertEquals("1200.0", round.evaluate(new String[] { "1249.6", "-2" }));
        assertEquals("0.0", round.evaluate(new String[] { "0.4", "0" }));
        // -0.45 at one place gives -0.5, with the input's two decimals kept, so the result is
        // "-0.50".
        assertEquals("-0.50", round.evaluate(new String[] { "-0.45", "1" }));
        // An input with no decimal point comes back with none.
        assertEquals("7", round.evaluate(new String[] { "7", "3" }));
        assertTrue(round.getInfo().contains("title='ROUND"));
        // Too few or too many arguments, or arguments that are not numbers, all fail with code
        // ROUND.
        assertError("ROUND", () -> round.evaluate(new String[] { "1" }));
        assertError("ROUND", () -> round.evaluate(new String[] { "1", "2", "3", "4" }));
        assertError("ROUND", () -> round.evaluate(new String[] { "abc", "2" }));
        assertError("ROUND", () -> round.evaluate(new String[] { "1.5", "two" }));
        assertError("ROUND", () -> round.evaluate(new String[] { "1.5", "1", "x" }));
    }

    @Test
    public void cosAndItsErrors() throws Exception {
        CosFunction cos = new CosFunction();
        assertEquals("1.0", cos.evaluate(new String[] { "0" }));
        // Compared as a double within 1e-12, since the printed digits of cos(pi) may vary.
        assertEquals(Math.cos(Math.PI), Double.parseDouble(cos.evaluate(new String[] { "" + Math.PI })), 1e-12);
        assertTrue(cos.getDescription().contains("title='COS"));
        assertError("COS", () -> cos.evaluate(new String[0]));
        assertError("COS", () -> cos.evaluate(new String[] { "zero" }));
    }

    @Test
    public void notEqualsWithItsOptionalResults() throws Exception {
        AttrNotEqualsFunction ne = new AttrNotEqualsFunction();
        assertEquals("true", ne.evaluate("a", new String[] { "b" }));
        assertEquals("false", ne.evaluate("a", new String[] { "a" }));
        // The two optional arguments take the place of "true" and "false": the first is returned
        // when the values differ, the second when they match.
        assertEquals("differs", ne.evaluate("a", new String[] { "b", "differs", "same" }));
        assertEquals("same", ne.evaluate("a", new String[] { "a", "differs", "same" }));
        assertTrue(ne.getDescription().contains("notequals(value"));
        assertError("notequals", () -> ne.evaluate("a", new String[0]));
    }

    @Test
    public void trimAndSysDateTimeDescribeThemselves() throws Exception {
        TrimFormatter trim = new TrimFormatter();
        assertEquals("a b", trim.format(" \ta b \n", new String[0]));
        assertTrue(trim.getInfo().contains("[rss:attr | trim()]"));
        assertTrue(new SysDateTimeFunctionInfo().getInfo().contains("title='SYSDATETIME()'"));
    }

    @Test
    public void jsonExtractFormatter() throws Exception {
        JsonExtractFunction2 je = new JsonExtractFunction2();
        String json = "{\"items\":[{\"id\":\"v1\",\"tags\":[\"a\",\"b\"]},{\"id\":\"v2\"}],\"Page\":{\"next\":\"T\"}}";
        // A path that passes through an array collects the id from each element and joins the
        // values with commas.
        assertEquals("v1,v2", je.evaluate(new String[] { json, "$.items.id" }));
        assertEquals("b", je.evaluate(new String[] { json, "$.items[0].tags[last()]" }));
        // Bracket keys match regardless of case: 'page' finds "Page" and 'NEXT' finds "next".
        assertEquals("T", je.evaluate(new String[] { json, "$['page']['NEXT']" }));
        assertEquals("{\"next\":\"T\"}", je.evaluate(new String[] { json, "/json/page" }));
        // Keys in a returned object come back in lower case, so "C" is written as "c".
        assertEquals("{\"c\":2}", je.evaluate(new String[] { "{\"a\":1,\"b\":{\"C\":2}}", "$.b" }));
        assertEquals("{\"c\":2}", je.evaluate(new String[] { "{\"a\":1,\"b\":{\"C\":2}}", "/b" }));
        // On a top-level array, $.id picks values only from the elements that have that key.
        assertEquals("v1", je.evaluate(new String[] { "[{\"id\":\"v1\"},{\"x\":1}]", "$.id" }));
        assertEquals("{\"x\":5,\"y\":6}", je.evaluate(new String[] { "{\"x\":5,\"y\":6}", "$" }));
        // An index past the end, or a null JSON argument, gives null rather than an error.
        assertNull(je.evaluate(new String[] { json, "$.items[9]" }));
        assertNull(je.evaluate(new String[] { null, "$.a" }));
        assertTrue(je.getDocumentation().contains("title='JSON_EXTRACT(json, jsonpath)'"));
        assertError("JSON_EXTRACT", () -> je.evaluate(new String[] { json }));
    }
}
