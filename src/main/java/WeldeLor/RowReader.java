package WeldeLor;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the rows of one page. The loader (the request for the page) runs when the rows are first
 * asked for, so a page that is never read is never requested.
 */
public class RowReader {
    private final Callable<List<Row>> loader;
    private List<Row> rows;
    private int index = 0;

    public RowReader(Callable<List<Row>> loader) {
        this.loader = loader;
    }

    private void load() throws Exception {
        // The loader is called once; if it throws, rows stays null and the next call tries again.
        if (this.rows == null) this.rows = this.loader.call();
    }

    public boolean isDone() throws Exception {
        load();
        return this.index >= this.rows.size();
    }

    /** True when a row is there to read; the rows are all loaded at once, so no wait is needed. */
    public boolean waitForRow(int timeout) throws Exception {
        load();
        return this.index < this.rows.size();
    }

    /** The next row, or null after the last one. */
    public Row nextRow() throws Exception {
        load();
        // The index moves only when a row is returned, so calls after the end keep returning null.
        return this.index < this.rows.size() ? this.rows.get(this.index++) : null;
    }
}
