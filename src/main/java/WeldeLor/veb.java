package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a resolver of a parsed statement, in context T. It runs in two passes: a(pd) binds the
 * statement to the tables of its row; a(int, pd) lets the nested resolvers, each into its own row,
 * hand their columns up, then hands this resolver's columns to the receiver (b(int, pd)). A nested
 * resolver attaches to its parent (e()), one level below it (d()). a(List) hands the finished
 * statement to a store.
 */
public abstract class veb<T>
{
	private final T context;
	private final na statement;
	private final veb<T> parent;
	private final List<veb<T>> nested = new ArrayList<veb<T>>();
	private ArrayList<xjd> row;
	private int level;

	protected veb(T context, na statement, veb<T> parent) {
		this.context = context;
		this.statement = statement;
		this.parent = parent;
	}

	public T a() {
		return this.context;
	}

	public na c() {
		return this.statement;
	}

	public int d() {
		return this.level;
	}

	public veb<T> f() {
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
	protected xjd a(na statement) {
		return statement.x().get(0);
	}

	/** The tables of the row: the one it starts from, if the statement lists any. */
	protected ArrayList<xjd> a(pd receiver, na statement) throws Exception {
		ArrayList<xjd> row = new ArrayList<xjd>();

		if (statement.x() != null && statement.x().size() > 0)
			row.add(this.a(statement));

		return row;
	}

	/** Binds the statement. */
	public void a(pd receiver) throws Exception {
		this.row = this.a(receiver, this.statement);
	}

	/** Resolves the nested resolvers, then hands this one's columns to the receiver. */
	public void a(int statement, pd receiver) throws Exception {
		for (veb<T> inner : this.nested) {
			pd innerRow = new vyc();

			inner.a(innerRow);
			inner.a(statement, innerRow);
		}

		this.b(statement, receiver);
	}

	protected abstract void b(int statement, pd receiver) throws Exception;

	/** Hands the finished statement to the store and lets go of its row. */
	protected void a(List<fbd<T>> store) {
		store.add(new fbd<T>(this.context, this.statement, this.row));
		this.row = null;
	}
}
