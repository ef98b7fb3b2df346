package WeldeLor;

/**
 * A parsed statement: its select list getItems(), the tables it lists getTables() and its condition getCondition().
 */
public class ParsedStatement
{
	private final PartList<SelectItem> items;
	private final PartList<FromTable> tables;
	/**
	 * The condition is stored as given, so a statement without one holds whatever the caller
	 * passes, null included.
	 */
	private final ParsedCondition condition;

	public ParsedStatement(PartList<SelectItem> items, PartList<FromTable> tables, ParsedCondition condition) {
		this.items = items;
		this.tables = tables;
		this.condition = condition;
	}

	public PartList<SelectItem> getItems() {
		return this.items;
	}

	public ParsedCondition getCondition() {
		return this.condition;
	}

	public PartList<FromTable> getTables() {
		return this.tables;
	}
}
