package WeldeLor;

/**
 * A parsed SELECT: besides the select list, tables and WHERE condition of every statement, its
 * GROUP BY o(), HAVING y(), ORDER BY l(), the row limit u() (-1 for none) and the rows to skip t().
 */
public class kab extends na
{
	private final wbb<wsa> groupBy;
	private final ldb having;
	private final wbb<ugd> orderBy;
	private final int limit;
	private final int offset;

	public kab(wbb<foc> items, wbb<xjd> tables, ldb where, wbb<wsa> groupBy,
			ldb having, wbb<ugd> orderBy, int limit, int offset) {
		super(items, tables, where);
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
		this.limit = limit;
		this.offset = offset;
	}

	public wbb<ugd> l() {
		return this.orderBy;
	}

	public wbb<wsa> o() {
		return this.groupBy;
	}

	public int t() {
		return this.offset;
	}

	public int u() {
		return this.limit;
	}

	public ldb y() {
		return this.having;
	}
}
