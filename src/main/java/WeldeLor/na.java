package WeldeLor;

/**
 * A parsed statement: its select list d(), the tables it lists x() and its condition f().
 */
public class na
{
	private final wbb<foc> items;
	private final wbb<xjd> tables;
	private final ldb condition;

	public na(wbb<foc> items, wbb<xjd> tables, ldb condition) {
		this.items = items;
		this.tables = tables;
		this.condition = condition;
	}

	public wbb<foc> d() {
		return this.items;
	}

	public ldb f() {
		return this.condition;
	}

	public wbb<xjd> x() {
		return this.tables;
	}
}
