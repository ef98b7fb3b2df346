package WeldeLor;

import java.util.List;

/**
 * An operand that is a column of a table. When it is compared with a value, the comparison is
 * kept as its condition.
 */
public class ColumnCriteria extends FieldCriteria implements Comparable<ColumnCriteria> {
    private TableRef table;
    private boolean sortable = true;
    private ColumnCondition condition;

    public ColumnCriteria(TableRef table, String name) {
        // The column name serves as the id, with no value.
        super(null, name);
        this.table = table;
    }

    public String getName() {
        return getId();
    }

    @Override
    public TableRef getTable() {
        return this.table;
    }

    public boolean isSortable() {
        return this.sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean hasCondition() {
        return this.condition != null;
    }

    public ColumnCondition getCondition() {
        return this.condition;
    }

    void setCondition(ColumnCondition condition) {
        this.condition = condition;
    }

    @Override
    public boolean isLiteral() {
        return false;
    }

    @Override
    public boolean usesParameters(List<Object> parameters) {
        // A column adds nothing to parameters.
        return false;
    }

    @Override
    protected String toSql(QueryParameters queryParameters) {
        // Only the column name is written, with no table qualifier.
        return SqlQuoter.getInstance().quote(getName());
    }

    /**
     * The value of this column in the given row of its table's rows.
     */
    public Object getValue(int row) throws Exception {
        ResultSet rs = this.table.getResult();
        if (rs == null) throw new Exception(Messages.format("No rows are loaded for table [{0}].", new Object[] { this.table.getName() }));
        ColumnInfo[] columns = rs.getColumns();
        for (int i = 0; i < columns.length; i++) {
            // The first column whose name matches wins; row goes to the result set unchecked.
            if (Identifiers.sameName(columns[i].getColumnName(), getName())) return rs.getObject(i, row);
        }
        throw new Exception(Messages.format("Unknown column [{0}] in table [{1}].", new Object[] { getName(), this.table.getName() }));
    }

    /**
     * Orders columns by table name, then column name, ignoring case.
     */
    @Override
    public int compareTo(ColumnCriteria other) {
        // Two columns whose table and column names differ only in case compare as 0, so a sorted
        // set keeps just one.
        int c = String.CASE_INSENSITIVE_ORDER.compare(this.table.getName(), other.table.getName());
        return c != 0 ? c : String.CASE_INSENSITIVE_ORDER.compare(getName(), other.getName());
    }
}
