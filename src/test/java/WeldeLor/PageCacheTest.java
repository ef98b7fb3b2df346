/*
 * Checks that PageCache treats a result with no rows as an empty page. One cache is built over an
 * empty in-memory list after a permit is acquired for the context's user connection. The other is
 * filled by fetchPage from a DataProvider whose reader takes a permit and yields nothing, and the
 * DriverManager log is captured to count its fetches.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.Test;

public class PageCacheTest {
    /** A cache of rows in memory with no data rows reads as an empty page, then as the end. */
    @Test
    public void cacheOfNoRowsReadsAsEmpty() throws Exception {
        ServiceContext context = new ServiceContext(1);
        context.setAttribute("_userconnection", "page-cache-test");
        PageCache.acquirePermit(context, new Hashtable());
        PageCache pages = PageCache.create(context, "T", new ArrayList<Row>());
        assertEquals(0, pages.getRowCount());
        assertTrue(pages.getPage().isEmpty());
        // Once the empty page has been read, takePage gives null.
        assertNull(pages.takePage());
    }

    /** A fetched page with no rows is filled, and its permits returned, once however often it is read. */
    @Test
    public void fetchedPageOfNoRowsIsFilledOnce() throws Exception {
        ServiceContext context = new ServiceContext(3);
        context.setAttribute("_userconnection", "page-cache-test-2");
        DataProvider provider = new DataProvider(context) {
            @Override
            public RowReader openReader(ConnectionInfo info, List<QueryParameter> bindings, int rowLimit, Object command, Hashtable params,
                    int flags, CallType callType, ResultCallback callback) {
                // Each time the reader runs, it acquires a permit for the same context and then
                // returns no rows.
                return new RowReader(() -> {
                    PageCache.acquirePermit(context, new Hashtable());
                    return new ArrayList<Row>();
                });
            }
        };
        StringWriter log = new StringWriter();
        // Routes DriverManager's log into a string so fetches can be counted. The finally block
        // unsets it even when an assertion fails.
        DriverManager.setLogWriter(new PrintWriter(log, true));
        try {
            PageCache pages = new PageCache(provider, null, new ArrayList<QueryParameter>(), null, new Hashtable(), 0, -1);
            pages.fetchPage();
            assertTrue(pages.getPage().isEmpty());
            assertEquals(0, pages.getRowCount());
            // Unlike the in-memory cache, takePage here gives an empty list rather than null.
            assertTrue(pages.takePage().isEmpty());
        } finally {
            DriverManager.setLogWriter(null);
        }
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. A single "Page fetched" at the very end still gives two pieces.
        assertEquals(1, log.toString().split("Page fetched", -1).length - 1);
    }
}
