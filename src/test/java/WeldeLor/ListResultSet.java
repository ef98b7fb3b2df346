/*
 * Serves fixed rows of objects through the ResultSet interface, with a cursor that starts before
 * the first row. Every column shares one data type, and close and setContext do nothing.
 */
package WeldeLor;

/**
 * A result set over rows held in memory, for the tests.
 */
class ListResultSet implements ResultSet {
    private final ColumnInfo[] columns;
    private final Object[][] rows;
    private int row = -1;

    ListResultSet(String[] names, int dataType, Object[]... rows) {
        this.columns = new ColumnInfo[names.length];
        for (int i = 0; i < names.length; i++) this.columns[i] = new ColumnInfo(i, dataType, 100, names[i], 0, null);
        this.rows = rows;
    }

    /**
     * The cursor is moved before it is tested, so starting at -1 the first call lands on row 0.
     * Past the end it keeps counting up, and getValue then fails with an array index error.
     */
    public boolean next() { return ++row < rows.length; }
    public boolean previous() { return --row >= 0; }
    public boolean absolute(int r) { row = r; return r >= 0 && r < rows.length; }
    public void close() { }
    public ColumnInfo[] getColumns() { return columns; }
    public int getColumnCount() { return columns.length; }
    public int getRowCount() { return rows.length; }
    public Object getValue(int c) { return rows[row][c]; }
    /**
     * The arguments are column then row, the reverse of the array's [row][column] order.
     */
    public Object getObject(int c, int r) { return rows[r][c]; }
    public void setContext(ResultSetContext context) { }
}
