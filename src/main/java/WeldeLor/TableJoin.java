package WeldeLor;

/**
 * A join from a table to the table getTable() that follows it, on the condition getCondition() (null for none).
 */
public class TableJoin
{
	private final JoinKind kind;
	private final FromTable table;
	private final ParsedCondition condition;

	/**
	 * The kind and table are kept as given. A null condition means the join has no ON condition.
	 */
	public TableJoin(JoinKind kind, FromTable table, ParsedCondition condition) {
		this.kind = kind;
		this.table = table;
		this.condition = condition;
	}

	public JoinKind getKind() {
		return this.kind;
	}

	public FromTable getTable() {
		return this.table;
	}

	public ParsedCondition getCondition() {
		return this.condition;
	}
}
