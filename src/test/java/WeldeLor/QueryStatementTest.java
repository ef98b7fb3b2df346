/*
 * Checks that QueryStatement takes the query text after a leading QUERY keyword from a Tokenizer,
 * that a clone keeps the same Comment object, and that input without that exact keyword is
 * rejected. It also checks that a Tokenizer set not to return delimiters still yields the empty
 * fields.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueryStatementTest {
    @Test
    public void parsesAndClones() throws Exception {
        Comment c = new Comment("-- list");
        // The leading newline and spaces and the extra spaces after the keyword do not reach
        // getQuery. The lower-case keyword is accepted.
        QueryStatement s = new QueryStatement(new Tokenizer("\n  query  SELECT [a] FROM t"), c);
        assertEquals("SELECT [a] FROM t", s.getQuery());
        QueryStatement copy = (QueryStatement) s.clone();
        assertNotSame(s, copy);
        assertEquals("SELECT [a] FROM t", copy.getQuery());
        assertSame(c, copy.getComment());

        // A missing keyword and a keyword with trailing letters must both fail with a message that
        // names QUERY.
        for (String bad : new String[] { "SELECT 1", "QUERYX SELECT 1" }) {
            try {
                new QueryStatement(new Tokenizer(bad), c);
                fail(bad);
            } catch (Exception e) {
                assertTrue(e.getMessage().contains("QUERY"));
            }
        }
    }

    @Test
    public void splitsKeepingEmptyFields() {
        Tokenizer tk = new Tokenizer();
        tk.setReturnDelims(false);
        // Splitting h..iv. on dots gives four items: h, the empty gap between the two dots, iv,
        // and the empty field after the final dot.
        tk.setSource("h..iv.", ".");
        List<String> parts = new ArrayList<String>();
        while (tk.hasMore()) parts.add(tk.next());
        assertEquals("[h, , iv, ]", parts.toString());
    }
}
