package WeldeLor;

import java.util.List;

/**
 * Builds result columns from schema rows (rows marked "@isschema" that lead a result), each giving
 * ColumnName, DataType (an xs:type such as string or long), ColumnSize and IsKey.
 */
public class SchemaBuilder {
    private final TableMetadata table;
    private ExecutionContext context;

    /** The table the schema rows describe, or null when they stand on their own. */
    public SchemaBuilder(TableMetadata table) {
        this.table = table;
    }

    public void setContext(ExecutionContext context) {
        this.context = context;
    }

    /** One column per schema row; the columns of a procedure's result are its outputs. */
    public ColumnInfo[] buildColumns(String tableName, List<Row> schemaRows, boolean procedure) {
        ColumnInfo[] columns = new ColumnInfo[schemaRows.size()];
        for (int i = 0; i < columns.length; i++) {
            Row row = schemaRows.get(i);
            String name = row.getField("ColumnName");
            // Without a table nothing is known, and the size falls back to 0.
            ColumnInfo known = this.table == null ? null : this.table.getColumn(name);
            int type = TableMetadata.typeOf(row.getField("DataType"));
            // A missing or unreadable ColumnSize falls back to the known column's size, or 0 when
            // no column is known.
            int size = StringUtil.toInt(row.getField("ColumnSize"), known == null ? 0 : known.getColumnSize(), null);
            // For a procedure every result column is marked as an output.
            int flags = procedure ? TableMetadata.FLAG_OUTPUT : 0;
            // A missing IsKey reads as false.
            if (StringUtil.toBoolean(row.getField("IsKey"), false)) flags |= TableMetadata.FLAG_KEY;
            // The ordinal is the schema row's index.
            columns[i] = new ColumnInfo(i, type, size, name, flags, known);
        }
        return columns;
    }
}
