/*
 * Pairs an ORDER BY column with its sort direction; getColumnName asks the column for its name, so
 * the column must not be null.
 */
package WeldeLor;

/**
 * One column of an ORDER BY list with its direction.
 */
public class OrderColumn {
    private ColumnCriteria column;
    private SortDirection direction;

    public OrderColumn(ColumnCriteria column, SortDirection direction) {
        this.column = column;
        this.direction = direction;
    }

    public ColumnCriteria getColumn() {
        return this.column;
    }

    public String getColumnName() {
        return this.column.getName();
    }

    public SortDirection getDirection() {
        return this.direction;
    }
}
