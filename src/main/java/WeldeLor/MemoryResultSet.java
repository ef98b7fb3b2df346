/*
 * Serves rows held in a list through a cursor that starts before the first row. next and previous
 * move it one step and can rest one past either end, absolute jumps only to an index inside the
 * list, getValue reads the current row, and getObject reads any row by index without moving the
 * cursor.
 */
package WeldeLor;

import java.util.List;

/**
 * Rows held in memory, each an array of values in the order of the columns.
 */
public class MemoryResultSet implements ResultSet {
    private final ColumnInfo[] columns;
    private final List<Object[]> rows;
    private int current = -1;

    public MemoryResultSet(ColumnInfo[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public boolean next() {
        // The cursor stops at rows.size(), so extra next calls cannot push it further; with 2 rows
        // it goes -1, 0, 1, 2, then stays at 2 and returns false.
        if (this.current < this.rows.size()) this.current++;
        return this.current < this.rows.size();
    }

    @Override
    public boolean previous() {
        if (this.current >= 0) this.current--;
        return this.current >= 0;
    }

    @Override
    public boolean absolute(int row) {
        // An index outside the list returns false and leaves the cursor where it was.
        if (row < 0 || row >= this.rows.size()) return false;
        this.current = row;
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public ColumnInfo[] getColumns() {
        return this.columns;
    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public Object getValue(int columnIndex) throws DetailedException {
        if (this.current < 0 || this.current >= this.rows.size()) throw new DetailedException("MemoryResultSet", Messages.get("There is no current row."));
        return this.rows.get(this.current)[columnIndex];
    }

    @Override
    public Object getObject(int columnIndex, int rowIndex) {
        return this.rows.get(rowIndex)[columnIndex];
    }

    @Override
    public void setContext(ResultSetContext context) {
    }
}
