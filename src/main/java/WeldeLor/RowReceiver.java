package WeldeLor;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The receiver of a resolved SELECT. It takes the resolved columns grouped by table, whether the
 * ORDER BY is settled by an aggregate, and the row limits; layOut(FunctionRegistry, RowSource, Object[]) then lays the
 * columns out as the row getRow().
 */
public abstract class RowReceiver
{
	TreeMap<String, TableColumns> columns;
	boolean ordered;
	/**
	 * -1 means no limit.
	 */
	int limit = -1;
	int offset;
	boolean hidden;
	/**
	 * getRow() returns null until layOut assigns this field.
	 */
	Row row;

	public void setColumns(TreeMap<String, TableColumns> columns, boolean ordered) {
		// The map is kept as given, so later changes by the caller show here.
		this.columns = columns;
		this.ordered = ordered;
	}

	/** The number of rows to return, -1 for all. */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/** The number of rows to skip. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/** Whether the row also lists the columns that only a condition, the grouping or the ordering use. */
	public void setIncludeHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** Lays out the row for the given context, source and parameter values. */
	public abstract void layOut(FunctionRegistry context, RowSource source, Object[] parameters)
			throws Exception;

	public Row getRow() {
		return this.row;
	}

	/**
	 * The laid-out row: the columns of each table (by the name the statement knows it by), in the
	 * order of their positions.
	 */
	public static class Row extends TreeMap<String, List<ColumnNode>>
	{
		Row() {
			super(new NameComparator());
		}

		/** The columns of the table, none if it has no columns in the row. */
		public List<ColumnNode> columnsOf(String table) {
			List<ColumnNode> columns = this.get(table);

			// A missing table gets a new empty list each time; adding to it does not change the
			// row.
			return columns == null ? new ArrayList<ColumnNode>() : columns;
		}
	}
}
