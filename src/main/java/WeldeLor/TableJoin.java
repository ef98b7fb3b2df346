package WeldeLor;

/**
 * A join from a table to the table c() that follows it, on the condition d() (null for none).
 */
public class TableJoin
{
	private final JoinKind kind;
	private final FromTable table;
	private final ParsedCondition condition;

	public TableJoin(JoinKind kind, FromTable table, ParsedCondition condition) {
		this.kind = kind;
		this.table = table;
		this.condition = condition;
	}

	public JoinKind a() {
		return this.kind;
	}

	public FromTable c() {
		return this.table;
	}

	public ParsedCondition d() {
		return this.condition;
	}
}
