package WeldeLor;

/**
 * A table of a parsed FROM: catalog a(), schema b(), name c(), alias d() and the join e() to the
 * table that follows it. g() is the parser's own data for the table, carried through unchanged;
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

	public String a() {
		return this.catalog;
	}

	public String b() {
		return this.schema;
	}

	public String c() {
		return this.name;
	}

	public String d() {
		return this.alias;
	}

	public TableJoin e() {
		return this.join;
	}

	public Object g() {
		return this.options;
	}

	/** The name the statement knows the table by: its alias, else its name. */
	public String i() {
		return this.alias != null ? this.alias : this.name;
	}
}
