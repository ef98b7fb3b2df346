package WeldeLor;

/**
 * What a query reads: the object's name and, for a table, its metadata.
 */
public class QueryTarget {
    private final String objectName;
    private final TableMetadata tableInfo;

    /**
     * tableInfo may be null when the target is no table; callers check getTableInfo() before using
     * it.
     */
    public QueryTarget(String objectName, TableMetadata tableInfo) {
        this.objectName = objectName;
        this.tableInfo = tableInfo;
    }

    public String getObjectName() {
        return this.objectName;
    }

    /** The table's metadata, or null when the target is no table. */
    public TableMetadata getTableInfo() {
        return this.tableInfo;
    }
}
