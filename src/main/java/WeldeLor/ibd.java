package WeldeLor;

/**
 * A join from a table to the table c() that follows it, on the condition d() (null for none).
 */
public class ibd
{
	private final wkd kind;
	private final xjd table;
	private final ldb condition;

	public ibd(wkd kind, xjd table, ldb condition) {
		this.kind = kind;
		this.table = table;
		this.condition = condition;
	}

	public wkd a() {
		return this.kind;
	}

	public xjd c() {
		return this.table;
	}

	public ldb d() {
		return this.condition;
	}
}
