package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a resolver of a parsed statement, in context T. It runs in two passes: a(RowReceiver) binds the
 * statement to the tables of its row; a(int, RowReceiver) lets the nested resolvers, each into its own row,
 * hand their columns up, then hands this resolver's columns to the receiver (b(int, RowReceiver)). A nested
 * resolver attaches to its parent (e()), one level below it (d()). a(List) hands the finished
 * statement to a store.
 */
public abstract class StatementResolver<T>
{
	private final T context;
	private final ParsedStatement statement;
	private final StatementResolver<T> parent;
	private final List<StatementResolver<T>> nested = new ArrayList<StatementResolver<T>>();
	private ArrayList<FromTable> row;
	private int level;

	protected StatementResolver(T context, ParsedStatement statement, StatementResolver<T> parent) {
		this.context = context;
		this.statement = statement;
		this.parent = parent;
	}

	public T a() {
		return this.context;
	}

	public ParsedStatement c() {
		return this.statement;
	}

	public int d() {
		return this.level;
	}

	public StatementResolver<T> f() {
		return this.parent;
	}

	/** Attaches this resolver to its parent, one level below it. */
	protected void e() {
		if (this.parent == null)
			return;

		this.level = this.parent.d() + 1;
		this.parent.nested.add(this);
	}

	/** The table the row starts from: the first one the statement lists. */
	protected FromTable a(ParsedStatement statement) {
		return statement.x().get(0);
	}

	/** The tables of the row: the one it starts from, if the statement lists any. */
	protected ArrayList<FromTable> a(RowReceiver receiver, ParsedStatement statement) throws Exception {
		ArrayList<FromTable> row = new ArrayList<FromTable>();

		if (statement.x() != null && statement.x().size() > 0)
			row.add(this.a(statement));

		return row;
	}

	/** Binds the statement. */
	public void a(RowReceiver receiver) throws Exception {
		this.row = this.a(receiver, this.statement);
	}

	/** Resolves the nested resolvers, then hands this one's columns to the receiver. */
	public void a(int statement, RowReceiver receiver) throws Exception {
		for (StatementResolver<T> inner : this.nested) {
			RowReceiver innerRow = new LayoutRowReceiver();

			inner.a(innerRow);
			inner.a(statement, innerRow);
		}

		this.b(statement, receiver);
	}

	protected abstract void b(int statement, RowReceiver receiver) throws Exception;

	/** Hands the finished statement to the store and lets go of its row. */
	protected void a(List<ResolvedStatement<T>> store) {
		store.add(new ResolvedStatement<T>(this.context, this.statement, this.row));
		this.row = null;
	}
}
