package WeldeLor;

/**
 * A table of a parsed FROM: catalog getCatalog(), schema getSchema(), name getName(), alias getAlias() and the join getJoin() to the
 * table that follows it. getOptions() is the parser's own data for the table, carried through unchanged;
 * the sixth and eighth values are parser state that a rewrite into joins does not carry over, and
 * the resolver never reads them.
 */
public class FromTable
{
	private final String catalog;
	private final String schema;
	private final String name;
	private final String alias;
	private final TableJoin join;
	/**
	 * Kept unchanged for the parser. The state and more arguments are not stored.
	 */
	private final Object options;

	public FromTable(String catalog, String schema, String name, String alias,
			TableJoin join, Object state, Object options, Object more) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.alias = alias;
		this.join = join;
		this.options = options;
	}

	public String getCatalog() {
		return this.catalog;
	}

	public String getSchema() {
		return this.schema;
	}

	public String getName() {
		return this.name;
	}

	public String getAlias() {
		return this.alias;
	}

	public TableJoin getJoin() {
		return this.join;
	}

	public Object getOptions() {
		return this.options;
	}

	/** The name the statement knows the table by: its alias, else its name. */
	public String getEffectiveName() {
		// The alias wins whenever it is non-null, even if empty. FROM orders o gives "o".
		return this.alias != null ? this.alias : this.name;
	}
}
