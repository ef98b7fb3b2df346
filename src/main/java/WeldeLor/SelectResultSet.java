package WeldeLor;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The result of a SELECT over the pages of a PageCache: each page's rows (typed by their columns)
 * join a MultiResultSet, and the next page is taken when the pages so far are read. Only rows that
 * satisfy the whole WHERE are returned, projected to the SELECT list, at most limit of them (-1:
 * no limit). With an aggregate in the SELECT list, every row is folded into it and one row results.
 */
public class SelectResultSet implements ResultSet {
    private final PageCache pages;
    private final ColumnInfo[] rowColumns;
    private final SelectStatement select;
    private final int limit;
    /**
     * items and columns run in parallel: item i gives column i, after "*" is expanded.
     */
    private final List<Expression> items = new ArrayList<Expression>();
    private final ColumnInfo[] columns;
    private final MultiResultSet chain = new MultiResultSet();
    private boolean aggregate = false;
    private boolean done = false;
    private int returned = 0;
    private Object[] current;

    /**
     * Takes the first page at once, so that a failing request fails here.
     */
    public SelectResultSet(PageCache pages, ColumnInfo[] rowColumns, SelectStatement select, int limit) throws Exception {
        this.pages = pages;
        this.rowColumns = rowColumns;
        this.select = select;
        this.limit = limit;
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        for (int i = 0; i < select.getColumns().size(); i++) {
            Expression e = select.getColumns().get(i);
            String alias = select.getAliases().get(i);
            // A null expression is "*": every row column is copied in order with its type, size
            // and flags, and any alias is ignored.
            if (e == null) {
                for (ColumnInfo c : rowColumns) {
                    this.items.add(new ColumnExpression(c.getColumnName()));
                    columns.add(new ColumnInfo(columns.size(), c.getDataType(), c.getColumnSize(), c.getColumnName(), c.getFlags(), c));
                }
                continue;
            }
            this.items.add(e);
            // The column's name is the alias, else the expression's text.
            columns.add(describe(e, alias == null ? e.toString() : alias, columns.size()));
        }
        this.columns = columns.toArray(new ColumnInfo[0]);
        takePage();
    }

    /** The column a SELECT item gives: a table column keeps its type, a function gives its own. */
    private ColumnInfo describe(Expression e, String name, int ordinal) {
        if (e instanceof ColumnExpression) {
            // Column names match in any case; an unknown column falls through to VARCHAR, 2000.
            ColumnInfo c = column(((ColumnExpression) e).getName());
            if (c != null) return new ColumnInfo(ordinal, c.getDataType(), c.getColumnSize(), name, c.getFlags(), c);
        }
        if (e instanceof FunctionExpression) {
            FunctionExpression f = (FunctionExpression) e;
            // The aggregate flag is set only here, so every item must be described before the
            // first next(); the recursion below also finds an aggregate that is the first argument
            // of another function.
            if (f.getFunction().isAggregate()) this.aggregate = true;
            int type = f.getFunction().getType();
            // Types.OTHER takes the type and size of the first argument, e.g. a BIGINT column
            // gives BIGINT; its flags are dropped.
            if (type == Types.OTHER && f.getArguments().size() > 0) {
                ColumnInfo argument = describe(f.getArguments().get(0), name, ordinal);
                return new ColumnInfo(ordinal, argument.getDataType(), argument.getColumnSize(), name, 0, null);
            }
            // VARCHAR is sized 2000, every other type 23.
            return new ColumnInfo(ordinal, type, type == Types.VARCHAR ? 2000 : 23, name, 0, null);
        }
        // Numeric literals become DOUBLE, 15; any other literal becomes VARCHAR.
        if (e instanceof LiteralExpression && ((LiteralExpression) e).getValue() instanceof Number) {
            return new ColumnInfo(ordinal, Types.DOUBLE, 15, name, 0, null);
        }
        return new ColumnInfo(ordinal, Types.VARCHAR, 2000, name, 0, null);
    }

    private ColumnInfo column(String name) {
        for (ColumnInfo c : this.rowColumns) {
            if (c.getColumnName().equalsIgnoreCase(name)) return c;
        }
        return null;
    }

    /** Adds the next page to the chain; false when there is none. */
    private boolean takePage() throws Exception {
        List<Row> rows = this.pages.takePage();
        // A null page means there are no more pages.
        if (rows == null) return false;
        List<Object[]> values = new ArrayList<Object[]>();
        for (Row row : rows) {
            Object[] v = new Object[this.rowColumns.length];
            // Fields are converted once per page, before the WHERE; a missing field becomes null.
            for (int i = 0; i < v.length; i++) v[i] = convert(this.rowColumns[i], row.getField(this.rowColumns[i].getColumnName()));
            values.add(v);
        }
        this.chain.add(new MemoryResultSet(this.rowColumns, values));
        return true;
    }

    /** The next row of the pages that satisfies the WHERE, as values by column name; null after the last. */
    private Map<String, Object> nextMatch() throws Exception {
        while (true) {
            if (this.chain.next()) {
                // Case-insensitive, so the WHERE and the items find columns in any case; a later
                // column equal in all but case replaces an earlier one.
                Map<String, Object> row = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 0; i < this.rowColumns.length; i++) row.put(this.rowColumns[i].getColumnName(), this.chain.getValue(i));
                // Only Boolean.TRUE keeps a row; null or any other value drops it.
                if (this.select.getWhere() == null || Boolean.TRUE.equals(this.select.getWhere().evaluate(row))) return row;
            } else if (!takePage()) {
                return null;
            }
        }
    }

    @Override
    public boolean next() throws Exception {
        // The limit counts rows returned after the WHERE; a limit of 0 returns nothing, even with
        // an aggregate.
        if (this.done || (this.limit >= 0 && this.returned >= this.limit)) {
            this.current = null;
            return false;
        }
        Map<String, Object> row = nextMatch();
        // An aggregate query gives exactly one row, even when nothing matches: the aggregates give
        // their results and the other items null.
        if (this.aggregate) {
            // fold every row into the aggregates; the other items take the last row's values
            Map<String, Object> last = row;
            while (row != null) {
                for (Expression item : this.items) {
                    // The value is discarded; the folded result is read by getResult() below.
                    if (item instanceof FunctionExpression && ((FunctionExpression) item).getFunction().isAggregate()) item.evaluate(row);
                }
                last = row;
                row = nextMatch();
            }
            this.current = new Object[this.items.size()];
            for (int i = 0; i < this.current.length; i++) {
                Expression item = this.items.get(i);
                if (item instanceof FunctionExpression && ((FunctionExpression) item).getFunction().isAggregate()) this.current[i] = ((FunctionExpression) item).getResult();
                else this.current[i] = last == null ? null : item.evaluate(last);
            }
            // Marks the end, so the next call returns false.
            this.done = true;
            this.returned++;
            return true;
        }
        if (row == null) {
            this.done = true;
            this.current = null;
            return false;
        }
        this.current = new Object[this.items.size()];
        // Each item is evaluated against the matching row.
        for (int i = 0; i < this.current.length; i++) this.current[i] = this.items.get(i).evaluate(row);
        this.returned++;
        return true;
    }

    /** A field's text as the column's type: numbers, booleans, timestamps (ISO 8601, UTC) or text. */
    public static Object convert(ColumnInfo column, String text) {
        // A missing field stays null instead of being converted.
        if (text == null) return null;
        try {
            switch (column.getDataType()) {
                // Numbers are trimmed; a value out of range, such as "99999999999" in an INTEGER
                // column, is caught below and kept as text.
                case Types.INTEGER: return Integer.valueOf(text.trim());
                case Types.BIGINT: return Long.valueOf(text.trim());
                case Types.DOUBLE: return Double.valueOf(text.trim());
                // Text that toBoolean cannot read gives false.
                case Types.BOOLEAN: return Boolean.valueOf(StringUtil.toBoolean(text, false));
                case Types.TIMESTAMP: return new Timestamp(DateTimeValue.parse(text, false, true).getTime());
                case Types.DATE: return new java.sql.Date(DateTimeValue.parse(text, false, true).getTime());
                default: return text;
            }
        } catch (Exception e) {
            // text that does not read as the column's type is kept as text
            return text;
        }
    }

    @Override
    public boolean previous() throws Exception {
        throw new DetailedException("SelectResultSet", Messages.get("The result reads forward only."));
    }

    @Override
    public boolean absolute(int row) throws Exception {
        throw new DetailedException("SelectResultSet", Messages.get("The result reads forward only."));
    }

    @Override
    public void close() throws Exception {
        // The last row stays current, so getValue still reads it after close.
        this.chain.close();
        this.done = true;
    }

    @Override
    public ColumnInfo[] getColumns() {
        return this.columns;
    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    /** The rows returned so far. */
    @Override
    public int getRowCount() {
        // Grows with each next(); it is not the total number of rows.
        return this.returned;
    }

    @Override
    public Object getValue(int columnIndex) throws Exception {
        // Before the first next() and after the end there is no row to read.
        if (this.current == null) throw new DetailedException("SelectResultSet", Messages.get("There is no current row."));
        return this.current[columnIndex];
    }

    @Override
    public Object getObject(int columnIndex, int rowIndex) throws Exception {
        // Only the current row, returned - 1, can be read: after three rows, only row index 2.
        if (rowIndex != this.returned - 1) throw new DetailedException("SelectResultSet", Messages.get("The result reads forward only."));
        return getValue(columnIndex);
    }

    @Override
    public void setContext(ResultSetContext context) {
    }
}
