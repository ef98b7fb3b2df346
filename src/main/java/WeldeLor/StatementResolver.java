package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a resolver of a parsed statement, in context T. It runs in two passes: bind(RowReceiver) binds the
 * statement to the tables of its row; resolve(int, RowReceiver) lets the nested resolvers, each into its own row,
 * hand their columns up, then hands this resolver's columns to the receiver (deliverColumns(int, RowReceiver)). A nested
 * resolver attaches to its parent (attachToParent()), one level below it (getLevel()). store(List) hands the finished
 * statement to a store.
 */
public abstract class StatementResolver<T>
{
	private final T context;
	private final ParsedStatement statement;
	private final StatementResolver<T> parent;
	private final List<StatementResolver<T>> nested = new ArrayList<StatementResolver<T>>();
	private ArrayList<FromTable> row;
	/**
	 * The level is 0 for a root resolver. attachToParent sets it to one more than the parent's.
	 */
	private int level;

	protected StatementResolver(T context, ParsedStatement statement, StatementResolver<T> parent) {
		this.context = context;
		this.statement = statement;
		this.parent = parent;
	}

	public T getContext() {
		return this.context;
	}

	public ParsedStatement getStatement() {
		return this.statement;
	}

	public int getLevel() {
		return this.level;
	}

	public StatementResolver<T> getParent() {
		return this.parent;
	}

	/** Attaches this resolver to its parent, one level below it. */
	protected void attachToParent() {
		// A resolver with no parent is a root. It joins no list and keeps level 0.
		if (this.parent == null)
			return;

		// The level is copied from the parent at the moment of attaching. It is not updated if the
		// parent's level changes later.
		this.level = this.parent.getLevel() + 1;
		this.parent.nested.add(this);
	}

	/** The table the row starts from: the first one the statement lists. */
	protected FromTable getStartTable(ParsedStatement statement) {
		// This throws on an empty table list. buildRow calls it only when the list has at least
		// one table.
		return statement.getTables().get(0);
	}

	/** The tables of the row: the one it starts from, if the statement lists any. */
	protected ArrayList<FromTable> buildRow(RowReceiver receiver, ParsedStatement statement) throws Exception {
		ArrayList<FromTable> row = new ArrayList<FromTable>();

		// A statement that lists no tables gets an empty row.
		if (statement.getTables() != null && statement.getTables().size() > 0)
			row.add(this.getStartTable(statement));

		return row;
	}

	/** Binds the statement. */
	public void bind(RowReceiver receiver) throws Exception {
		this.row = this.buildRow(receiver, this.statement);
	}

	/** Resolves the nested resolvers, then hands this one's columns to the receiver. */
	public void resolve(int statement, RowReceiver receiver) throws Exception {
		// Nested resolvers are resolved depth-first, each into its own new LayoutRowReceiver.
		// Their columns are therefore done before this resolver hands over its own.
		for (StatementResolver<T> inner : this.nested) {
			RowReceiver innerRow = new LayoutRowReceiver();

			// bind must come before resolve, so the inner row exists before its columns are handed
			// over.
			inner.bind(innerRow);
			inner.resolve(statement, innerRow);
		}

		this.deliverColumns(statement, receiver);
	}

	protected abstract void deliverColumns(int statement, RowReceiver receiver) throws Exception;

	/** Hands the finished statement to the store and lets go of its row. */
	protected void store(List<ResolvedStatement<T>> store) {
		store.add(new ResolvedStatement<T>(this.context, this.statement, this.row));
		// The ResolvedStatement keeps the row. This resolver drops its reference, so store is
		// meant to run once, after resolve.
		this.row = null;
	}
}
