/*
 * Holds a result's column array; getColumns returns that same array, not a copy.
 */
package WeldeLor;

/**
 * The columns of a result.
 */
public class ColumnSet {
    private final ColumnInfo[] columns;

    public ColumnSet(ColumnInfo[] columns) {
        this.columns = columns;
    }

    public ColumnInfo[] getColumns() {
        return this.columns;
    }
}
