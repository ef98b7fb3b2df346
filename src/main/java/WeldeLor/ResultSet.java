package WeldeLor;

/**
 * The rows a query returns, read forward or backward one row at a time. Column indexes start at 0.
 */
public interface ResultSet {
    boolean next() throws Exception;

    boolean previous() throws Exception;

    /**
     * Moves to the given row; returns false when there is no such row.
     */
    boolean absolute(int row) throws Exception;

    void close() throws Exception;

    ColumnInfo[] getColumns() throws Exception;

    int getColumnCount();

    /**
     * Each implementation defines what it counts; SelectResultSet counts rows returned so far.
     */
    int getRowCount();

    /**
     * The value of the column in the current row.
     */
    Object getValue(int columnIndex) throws Exception;

    Object getObject(int columnIndex, int rowIndex) throws Exception;

    void setContext(ResultSetContext context);
}
