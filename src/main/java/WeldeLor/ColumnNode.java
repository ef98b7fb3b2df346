package WeldeLor;

/**
 * A column node: a column as the resolver binds it to a table. The column index holds copies of
 * these (copyFor(int, bucket)) that carry the level of the resolver that registered them, their bucket
 * and their position in the output (getOrdinal(); Integer.MAX_VALUE for a column only a condition, the
 * grouping or the ordering uses).
 */
public abstract class ColumnNode extends ExpressionNode implements Cloneable
{
	private final String name;
	private final String alias;
	private FromTable table;
	/**
	 * 0 until copyFor sets it; only the copies in the column index carry a level and a bucket.
	 */
	private int level;
	private QueryResolver.ColumnIndex.ColumnBucket bucket;
	/**
	 * -1 until the resolver gives the column a position.
	 */
	private int ordinal = -1;
	private ColumnNode source;

	protected ColumnNode(String name, String alias, FromTable table, ClauseNode parent) {
		super(parent, true);
		this.name = name;
		this.alias = alias;
		this.table = table;
	}

	/** The column name as written. */
	public String getName() {
		return this.name;
	}

	/** The name the column is known by: its alias, else its name. */
	public String getEffectiveName() {
		return this.alias != null ? this.alias : this.name;
	}

	/** The table the column is bound to, or null. */
	public FromTable getTable() {
		return this.table;
	}

	public void setTable(FromTable table) {
		this.table = table;
	}

	/** The name of the column's table (see FromTable.getEffectiveName()). */
	public String getTableName() {
		return this.table == null ? null : this.table.getEffectiveName();
	}

	/** Whether both are the same column of the same table. */
	public boolean isSameColumn(ColumnNode other) {
		// Compares effective table names (alias first), not table objects.
		return other != null && NameChecks.sameName(this.getTableName(), other.getTableName())
				&& NameChecks.sameName(this.getName(), other.getName());
	}

	/** Whether the column needs no particular table, so any table of the row will do. */
	public boolean fitsAnyTable() {
		return false;
	}

	/** Whether the column is a constant, which may have no name. */
	public boolean isConstant() {
		return false;
	}

	public int getLevel() {
		return this.level;
	}

	public QueryResolver.ColumnIndex.ColumnBucket getBucket() {
		return this.bucket;
	}

	public int getOrdinal() {
		return this.ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/** Links the column to the column of a nested resolver that supplies it. */
	public void setSource(ColumnNode source) {
		this.source = source;
	}

	/** A copy of this column at the given level, held by the given bucket. */
	public ColumnNode copyFor(int level, QueryResolver.ColumnIndex.ColumnBucket bucket) {
		try {
			// Shallow copy: it shares table, source and parent with this node, but setTable or
			// setOrdinal on one leaves the other unchanged.
			ColumnNode copy = (ColumnNode) this.clone();

			copy.level = level;
			copy.bucket = bucket;

			return copy;
		} catch (CloneNotSupportedException e) {
			// Unreachable while ColumnNode implements Cloneable, since Object.clone then does not
			// throw.
			throw new IllegalStateException(e);
		}
	}
}
