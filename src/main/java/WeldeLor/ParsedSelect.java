package WeldeLor;

/**
 * A parsed SELECT: besides the select list, tables and WHERE condition of every statement, its
 * GROUP BY getGroupBy(), HAVING getHaving(), ORDER BY getOrderBy(), the row limit getLimit() (-1 for none) and the rows to skip getOffset().
 */
public class ParsedSelect extends ParsedStatement
{
	private final PartList<ParsedExpression> groupBy;
	/**
	 * These parts are stored as given; the constructor checks none of them.
	 */
	private final ParsedCondition having;
	private final PartList<OrderByItem> orderBy;
	private final int limit;
	private final int offset;

	public ParsedSelect(PartList<SelectItem> items, PartList<FromTable> tables, ParsedCondition where, PartList<ParsedExpression> groupBy,
			ParsedCondition having, PartList<OrderByItem> orderBy, int limit, int offset) {
		// The select list, tables and WHERE condition go to ParsedStatement; the rest is held
		// here.
		super(items, tables, where);
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
		this.limit = limit;
		this.offset = offset;
	}

	public PartList<OrderByItem> getOrderBy() {
		return this.orderBy;
	}

	public PartList<ParsedExpression> getGroupBy() {
		return this.groupBy;
	}

	public int getOffset() {
		return this.offset;
	}

	public int getLimit() {
		return this.limit;
	}

	public ParsedCondition getHaving() {
		return this.having;
	}
}
