package WeldeLor;

/**
 * A parsed statement: its select list d(), the tables it lists x() and its condition f().
 */
public class ParsedStatement
{
	private final PartList<SelectItem> items;
	private final PartList<FromTable> tables;
	private final ParsedCondition condition;

	public ParsedStatement(PartList<SelectItem> items, PartList<FromTable> tables, ParsedCondition condition) {
		this.items = items;
		this.tables = tables;
		this.condition = condition;
	}

	public PartList<SelectItem> d() {
		return this.items;
	}

	public ParsedCondition f() {
		return this.condition;
	}

	public PartList<FromTable> x() {
		return this.tables;
	}
}
