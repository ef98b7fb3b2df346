package WeldeLor;

/**
 * A reference to what a SELECT's row holds: a column, optionally qualified with its table, or, with
 * no column, a whole subquery used as a value. getRow() is the SELECT whose row is read: for a column of
 * a statement's tables, a SELECT of those tables; for a subquery, the subquery itself.
 */
public class ColumnReference extends ParsedExpression
{
	private final ParsedStatement row;
	private final FromTable table;
	private final String column;

	public ColumnReference(ParsedStatement row, FromTable table, String column) {
		this.row = row;
		this.table = table;
		this.column = column;
	}

	public ColumnReference(NestedSelect subquery) {
		// A subquery reads its own row, so it is both row and value; table and column are null.
		this(subquery, null, null);
	}

	/** The SELECT whose row the reference reads. */
	public ParsedStatement getRow() {
		return this.row;
	}

	/** The table the column is qualified with, or null. */
	public FromTable getTable() {
		return this.table;
	}

	/** The column name ("*" for all columns). */
	public String getColumn() {
		return this.column;
	}
}
