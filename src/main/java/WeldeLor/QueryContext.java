package WeldeLor;

/**
 * The table a query reads, as a request builder sees it: its columns and inputs by name.
 */
public class QueryContext {
    private final TableMetadata table;

    public QueryContext(TableMetadata table) {
        this.table = table;
    }

    /** A column or input of the table by name, in any case, or null. */
    public ColumnInfo getColumn(String name) {
        // Matching, including by case, is the table's own rule.
        return this.table.getColumn(name);
    }
}
