package WeldeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class QueryResolver extends veb<df>
{
	private ColumnIndex index = new ColumnIndex();
	private mg source;
	boolean orderResolved = false;

	QueryResolver(df clause, mg source, na query, veb<df> parent) {
		super(clause, query, parent);
		e();
		this.source = source;
	}

	public static boolean isAggregateFunction(String name) {
		return ngd.b(name, "AVG") || ngd.b(name, "COUNT")
				|| ngd.b(name, "MIN") || ngd.b(name, "MAX")
				|| ngd.b(name, "SUM");
	}

	public static void throwDuplicateColumn(String column, xjd table)
			throws Exception {
		throw new Exception("Column '" + column
				+ "' was specified multiple times"
				+ (table == null || table.i() == null ? "" : " for '"
						+ table.i() + "'"));
	}

	private static void throwUnknownTable(String table, Exception inner)
			throws Exception {
		throw new Exception("Unknown table '" + table + "'", inner);
	}

	private static void throwStarMisplaced(wuc column) throws Exception {
		lp leaf = column == null ? null : column.q();

		if (leaf != null)
			while (leaf.q() != null)
				leaf = leaf.q();

		throw new Exception("* cannot be put into clause " + leaf.y());
	}

	private static void throwUnknownColumn(wuc column, Exception inner)
			throws Exception {
		String name = column == null ? ".." : column.f();
		lp leaf = column == null ? null : column.q();

		if (leaf != null) {
			while (leaf.q() != null)
				leaf = leaf.q();

			throw new Exception("Unknown column name '" + name + "'" + " in "
					+ leaf.y(), inner);
		} else
			throw new Exception("Unknown column name '" + name + "'", inner);
	}

	private static void throwNotGrouped(String name, String group,
			String clause, Exception inner) throws Exception {
		throw new Exception(
				"Column '"
						+ name
						+ "' is invalid in the "
						+ clause
						+ " list because it is not contained in either an aggregate function or the GROUP BY clause.");
	}

	// Expands '*' entries of the receiver with the columns of the unsolved
	// index and links named columns to their matching sources.
	private void resolveColumns(ColumnIndex receiver, ColumnIndex unsolved,
			int qds) throws Exception {

		if (receiver == null)
			return;

		// The columns are copied into a list first because the loop below removes from and adds to
		// the receiver, and changing a TreeMap while iterating over it would fail.
		ArrayList<wuc> starPlaceholders = new ArrayList();

		for (ColumnIndex.ColumnBucket bucket : receiver.values())
			for (wuc column : bucket.getColumns())
				starPlaceholders.add(column);

		for (wuc search : starPlaceholders) {
			String column = search.f();
			String table = search.g().i();

			if (column.equals("*")) {
				int ordinal = search.u();

				for (ColumnIndex.ColumnBucket bucket : unsolved
						.values()) {
					if (!table.equalsIgnoreCase(bucket.getColumns().get(0).i()))
						continue;

					// A '*' cannot be expanded from a bucket that holds more than one column
					// without the j flag, because the column name would be ambiguous.
					if (bucket.hasMultipleSources())
						throwDuplicateColumn(search.f(), search.g());

					// The placeholder is removed before its expansions are added. Each expansion
					// takes the next ordinal, so the expanded columns keep the position the '*'
					// had.
					receiver.removeColumn(search);

					for (wuc source : bucket
							.getColumns()) {
						if (source.j()) {
							continue;
						}

						receiver.addColumn(source.B(), ordinal++,
								source);

						// Only the first column without the j flag is taken from each bucket.
						break;
					}
				}
			} else {
				String absoluteName = table + "." + column;

				if (unsolved.containsKey(absoluteName)) {
					ColumnIndex.ColumnBucket bucket = unsolved
							.get(absoluteName);

					if (bucket.hasMultipleSources())
						throwDuplicateColumn(search.f(), search.g());

					for (wuc source : bucket
							.getColumns()) {
						if (source.j())
							continue;

						search.b(source);
					}
				}
			}
		}

		// Columns flagged j are always carried over, with -1 so that they get generated ordinals.
		for (ColumnIndex.ColumnBucket bucket : unsolved.values()) {
			for (wuc column : bucket.getColumns()) {
				if (!column.j())
					continue;

				receiver.addColumn(column.B(), -1, column);
			}
		}
	}

	private void registerColumn(wuc column) throws Exception {
		yjd.a(column.g() != null);

		index.addColumn(d(), -1, column);
	}

	protected void bindColumn(wuc column, ArrayList<xjd> row)
			throws Exception {
		yjd.a(column != null);
		yjd.a(column.m() || !ngd.b(column.f()));

		if (column.g() == null) {
			String name = column.f();
			// With no tables at all, the column cannot be resolved and an exception is thrown.
			xjd[] tables = row.toArray(new xjd[row.size()]);

			if (tables.length == 0)
				throwUnknownColumn(column, null);

			// A column is kept as it is when there is at most one table or when column.b() holds.
			if (tables.length <= 1 || column.b())
				;
			else if (name.equalsIgnoreCase("*")) {
				for (xjd table : tables) {
					wuc star = column.b(column.B(),
							column.C());

					star.a(table);
					registerColumn(star);
				}

				return;
			} else
				throwDuplicateColumn(name, null);

			// Reached only with exactly one table, or when column.b() holds; the column is bound
			// to the first table.
			column.a(tables[0]);
		}

		registerColumn(column);
	}

	private xp buildClause(foc clause, lp parent, boolean windowed,
			List<xjd> discovered) throws Exception {
		xp built = null;

		if (clause instanceof pf) {
			pf function = (pf) clause;

			String fname = function.j();
			if (fname != null)
				fname = fname.toUpperCase();

			boolean serverSideFilter = false;

			if (isAggregateFunction(fname))
				built = new xua(function, parent);
			else if (ngd.b(fname, "DISTINCT"))
				built = new gza(function, parent);
			else {
				nb binding = a().b(fname);

				yjd.a(binding != null);
				
				if (binding != null && binding.a()) {
					HashMap<String, xjd> attributed = new HashMap<String, xjd>();
					for (wsa argument : function.e_())
						collectColumnNames(this.buildExpression(
								argument, function.k(), null, null,
								windowed, discovered),
								attributed);

					// A server-side function is accepted only when its arguments refer to at most
					// one table, by its alias, else its name. Keys are upper-cased, so names that
					// differ only in case count as one, and the name gj.a is not counted.
					if (attributed.size() > 1)
						throw new Exception(
								"Statement clause with server-side function is not supported: "
										+ sjc.c()
												.a(function));

					xjd table = null;
					Iterator<xjd> iterator = attributed
							.values().iterator();
					if (iterator.hasNext())
						table = iterator.next();

					// This node is returned directly and its arguments are not added to it as
					// children.
					return new kh(function, parent, table);
				} else if (parent != null
						&& (parent.p()
								|| parent.j()
								|| parent.n() || parent
								.o())) {
					built = new ocd(function, fname, parent, binding);
				} else {
					built = new gk(fname, parent);
					serverSideFilter = true;
				}
			}

			// The arguments of a gk node are built with no parent.
			for (wsa argument : function.e_())
				built.a(
						null,
						this.buildExpression(argument,
								function.k(),
								serverSideFilter ? null
										: built, null,
								windowed, discovered));

			return built;
		} else {
			wsa child = clause.a();

			if (child != null)
				return this.buildExpression(child, clause.k(),
						parent, null, windowed, discovered);
			else if (clause instanceof mhb)
				return new bmd(clause, parent, clause.i());

			throw new Exception("Not supported clause: " + clause.j());
		}
	}

	private void collectColumnNames(lp root,
			HashMap<String, xjd> map) throws Exception {
		if (root.x() != null) {
			for (xp child : root.x())
				this.collectColumnNames(child, map);
		}

		if (root instanceof wuc) {
			xjd table = ((wuc) root).g();

			if (table != null) {
				String alias = table.i();
				if (alias != null
						&& !alias.equalsIgnoreCase(gj.a))
					map.put(alias.toUpperCase(), table);
			}
		}
	}

	private xp buildCondition(ldb expression, String alias,
			lp parent, ibd join, boolean windowed,
			List<xjd> discovered) throws Exception {
		if (expression instanceof tyc) {
			dcb built = new dcb((tyc) expression, parent, join,
					windowed);

			built.a(this.buildExpression(
					((tyc) expression).e(), null, built, null,
					windowed, discovered));
			built.b(this.buildExpression(
					((tyc) expression).f(), null, built, null,
					windowed, discovered));

			return built;
		}

		if (expression instanceof xmc) {
			ve built = new ve((xmc) expression, parent,
					join, windowed);
			wsa left = ((xmc) expression).g();
			wsa right = ((xmc) expression).h();

			// A missing side defaults to the boolean literal "true"; if both sides are missing,
			// both stay null.
			if (left == null && right != null) {
				left = new naa(ahd.BOOLEAN,
						"true");
			}

			if (right == null && left != null) {
				right = new naa(ahd.BOOLEAN,
						"true");
			}

			xp leftChild = this.buildExpression(left, null,
					built, null, windowed, discovered);
			xp rightChild = this.buildExpression(right, null,
					built, null, windowed, discovered);

			built.a(leftChild);
			built.b(rightChild);

			return built;
		}

		if (expression instanceof sva) {
			nv built = new nv((sva) expression,
					parent, join, windowed);

			built.a(
					null,
					this.buildExpression(
							((sva) expression).e(),
							null, built, join, windowed,
							discovered));

			return built;
		}

		if (expression instanceof rlc) {
			xsa subquery = ((rlc) expression).e();
			QueryResolver resolver = new QueryResolver(
					this.a(), null, subquery, null);
			pd subqueryRow = new vyc();

			// The subquery is resolved into its own row before its columns are looked up by the
			// alias, else the name, of each discovered table.
			resolver.a(subqueryRow);
			resolver.a(0, subqueryRow);
			subqueryRow.a(true);
			subqueryRow.a(null, null, null);

			List<wuc> columns = new ArrayList<wuc>();

			for (xjd discoveredTable : discovered) {
				for (wuc column : subqueryRow.f()
						.b(discoveredTable.i()))
					columns.add(column);
			}

			lh subqueryExpression = new lh(
					subquery);

			return new ijd(
					(kab) this.c(), subqueryExpression,
					columns, alias, parent, this.source,
					this.a());
		}

		throw new Exception(
				"Expression is not supported by condition clause: "
						+ expression.toString());
	}

	private xp buildExpression(wsa expression,
			String alias, lp parent, ibd join, boolean windowed,
			List<xjd> discovered) throws Exception {
		// A null expression is replaced by a naa literal built from txa.e().
		if (expression == null) {
			expression = new naa(txa.e());
		}

		if (expression instanceof foc) {
			return this.buildClause((foc) expression, parent,
					windowed, discovered);
		}

		if (expression instanceof ldb) {
			return this.buildCondition((ldb) expression, alias,
					parent, join, windowed, discovered);
		}

		if (expression instanceof naa) {
			return new xq((naa) expression, parent, alias);
		}

		if (expression instanceof dkd) {
		}

		if (expression instanceof lh
				&& ((lh) expression).a() instanceof kab) {
			return this.buildColumnExpression(
					(lh) expression, alias, parent);
		}

		if (expression instanceof xc) {
			return this.buildInList((xc) expression,
					alias, parent, join, windowed, discovered);
		}

		throw new Exception(
				"Expression is not supported: "
						+ expression.toString());
	}

	private xp buildColumnExpression(lh columnExpression,
			String alias, lp parent) {
		// Columns directly under a ve node with the e() flag become xeb nodes; all other columns
		// become yn nodes.
		boolean isDecoded = parent != null
				&& parent instanceof ve
				&& ((ve) parent).e();

		return isDecoded
				? new xeb(columnExpression, alias,
						parent, this.source, this.a())
				: new yn(columnExpression, alias, parent,
						this.source, this.a());
	}

	private xp buildInList(xc inList, String alias,
			lp parent, ibd join, boolean windowed,
			List<xjd> discovered) throws Exception {
		wsa[] members = inList.a();
		xp built = new gk("IN", parent);

		for (wsa member : members)
			built.a(null,
					this.buildExpression(member, alias,
							built, join, windowed, discovered));

		return built;
	}

	// Collects the column nodes of a tree; a column that refers to a
	// select-list entry by position or alias is replaced by that entry.
	protected ArrayList<wuc> flattenColumns(lp root,
			wbb<foc> structure, ibd attached,
			boolean windowed, List<xjd> discovered)
			throws Exception {
		ArrayList<wuc> found = new ArrayList<wuc>();

		if (root == null)
			return found;

		List<xp> nodes = root.x();

		if (nodes != null) {
			// The children are copied to an array because the recursion can replace children of
			// this node while it walks them.
			for (xp child : nodes.toArray(new xp[nodes.size()]))
				found.addAll(this.flattenColumns(child, structure,
						attached, windowed, discovered));
		}

		if (root instanceof wuc && !(root instanceof ijd)) {
			wuc column = (wuc) root, entry = column;
			int ordinal = -1;

			// A column name made only of digits refers to a select-list entry by position, for
			// example "ORDER BY 2".
			if (column.o())
				ordinal = this.parseOrdinal(column.h());

			// If no position was found, flagged columns are matched by alias against the select
			// list.
			if (ordinal < 0
					&& (column.o() || column.n() || column.k()))
				ordinal = this.indexOfColumnSource(column, structure);

			if (ordinal >= 0) {
				foc clause = structure.get(ordinal);
				lp parent = root.q();
				xp replacement = this.buildExpression(clause, clause.k(),
						parent, attached, windowed, discovered);

				if (parent != null) {
					parent.a(entry, replacement);
				}

				// The replacement is walked with a null structure so that it is not substituted a
				// second time.
				return this.flattenColumns(replacement, null, attached,
						windowed, discovered);
			} else
				found.add(column);
		}

		return found;
	}

	private xjd resolveJoin(na query, xjd root) {
		return this.expandJoinChain(query, root);
	}

	private void bindOnConditions(na query,
			ArrayList<xjd> row) throws Exception {
		this.bindWhereCondition(query, row);
	}

	private void bindOrderBy(na query,
			ArrayList<xjd> row) throws Exception {
		this.bindGroupBy(query, row);
	}

	private void applyLimits(na query, pd results)
			throws Exception {
		this.applyResultOptions(query, results);
	}

	private void bindFrom(na query, ArrayList<xjd> row)
			throws Exception {
		this.bindSources(query.d(), row);
	}

	private void bindJoins(ArrayList<xjd> row)
			throws Exception {
		if (row.size() > 0)
			this.bindJoinChain(row);
	}

	private int indexOfColumnSource(wuc column,
			wbb<foc> clauses) {
		if (clauses == null)
			return -1;

		String alias = column.h();
		int index = -1;

		for (foc child : clauses) {
			index++;

			if (ngd.b(alias, child.k()))
				return index;
		}

		return -1;
	}

	// Binds the GROUP BY and ORDER BY lists and checks that ordered columns
	// are contained in the grouping.
	private void bindGroupAndOrder(wbb<wsa> grpBy,
			wbb<ugd> ordBy, ArrayList<xjd> row,
			wbb<foc> clauses) throws Exception {
		if (grpBy != null && grpBy.size() != 0
				|| ordBy != null && ordBy.size() != 0) {
			ArrayList<wuc> sortable = null;
			// This is reset on every call so that a value from an earlier statement does not carry
			// over.
			orderResolved = false;

			if (ordBy != null && ordBy.size() > 0) {
				kbb sorter = new kbb(grpBy, ordBy);

				for (ugd expression : ordBy)
					sorter.a(
							null,
							this.buildExpression(expression.c(),
									null, sorter, null, false, row));

				for (wuc item : this.flattenColumns(sorter, clauses,
						null, false, row))
					this.bindColumn(item, row);

				sortable = this.flattenColumns(sorter, null,
						null, false, row);

				for (wuc member : sortable) {
					if (this.isSortable(member)) {
						orderResolved = true;
						break;
					}
				}
			}

			ArrayList<wuc> groupable = null;
			kbb group = null;

			if (grpBy != null && grpBy.size() > 0) {
				// When ORDER BY already resolved through a sortable member, the grouping node is
				// built without the order list.
				group = new kbb(grpBy,
						orderResolved ? null : ordBy);

				for (wsa expression : grpBy)
					group.a(
							null,
							this.buildExpression(expression, null,
									group, null, false, row));

				for (wuc item : this.flattenColumns(group, clauses,
						null, false, row))
					this.bindColumn(item, row);

				groupable = this.flattenColumns(group, null,
						null, false, row);
			}

			// Each ORDER BY column except those flagged m must match a GROUP BY column; otherwise
			// an exception is thrown.
			if (!orderResolved && sortable != null && groupable != null) {
				for (wuc column : sortable) {
					if (column.m())
						continue;

					boolean sameTable = false;

					for (wuc member : groupable) {
						sameTable = column.a(member);

						if (sameTable)
							break;
					}

					if (!sameTable)
						throw new Exception(
								"Column "
										+ column.i()
										+ "."
										+ column.h()
										+ " is invalid in the ORDER BY clause because it is not contained in the GROUP BY clause");
				}

				// The walk runs backwards. Each ordered column is handed to its matching group
				// member and then removed from the index.
				for (int pos = sortable.size() - 1; pos >= 0; pos--) {
					wuc column = sortable.get(pos);

					for (int i = 0; i < groupable.size(); i++) {
						wuc member = groupable.get(i);

						if (column.a(member)) {
							group.a(member);

							break;
						}
					}

					this.index.removeColumn(column);
				}
			}
		}
	}

	private int parseOrdinal(String value) throws Exception {
		// Only plain digits are accepted; anything else gives -1. A digit string too large for an
		// int makes parseInt throw.
		return value != null && value.matches("[0-9]+")
				? Integer.parseInt(value) - 1 : -1;
	}

	private boolean isSortable(wuc member) {
		return member.p();
	}

	private void bindJoinCondition(ldb joinCondition,
			ArrayList<xjd> row, ibd attached,
			boolean windowed, wbb<foc> clauses)
			throws Exception {
		if (joinCondition == null)
			return;

		List<wuc> flattened = this.flattenColumns(
				this.buildExpression((wsa) joinCondition, null, null, attached,
						windowed, row),
				clauses, attached, windowed, row);

		for (wuc f : flattened)
			this.bindColumn(f, row);
	}

	private void checkSelectList(
			TreeMap<String, cv> sources) throws Exception {
		for (cv table : sources.values()) {
			ArrayList<wuc> complex = new ArrayList<wuc>();
			ArrayList<wuc> users = new ArrayList<wuc>();

			boolean starDetected = false;

			for (wuc column : table.b()) {
				starDetected = starDetected || column.p();

				if (ngd.b(column.f(), "*")) {
					// A '*' is rejected under a clause with the j or n flag, and under a p-flagged
					// root unless that root's c() holds.
					if (column.j() || column.n())
						throwStarMisplaced(column);

					if (column.p()) {
						lp parent;
						for (parent = column; parent.q() != null; parent = parent
								.q())
							;
						if (parent.p() && !((mm) parent).c())
							throwStarMisplaced(column);
					}
				}

				if (column.n()) {
					complex.add(column);
				} else if (column.p()
						|| (column.j() && !column.k())
						|| column.m())
					;
				else {
					users.add(column);
				}
			}

			if (!starDetected && complex.size() <= 0)
				continue;

			for (wuc column : users) {
				boolean routinesDetected = false;

				for (wuc complexColumn : complex) {
					if (column.a(complexColumn)) {
						routinesDetected = true;
						break;
					}
				}
			}
		}
	}

	private TreeMap<String, cv> getColumnMap()
			throws Exception {
		return this.index.buildGroups();
	}

	@Override
	protected ArrayList<xjd> a(pd qds,
			na query) throws Exception {
		// The order matters: joins are bound first so that later bindings see every joined table,
		// then the select list, WHERE, GROUP BY and ORDER BY, then HAVING, and limits last.
		ArrayList<xjd> row = super.a(qds, query);

		this.bindJoins(row);
		this.bindFrom(query, row);
		this.bindJoinCondition(query.f(), row, null, false,
				null);
		this.bindOnConditions(query, row);
		this.bindOrderBy(query, row);
		this.applyLimits(query, qds);

		return row;
	}

	@Override
	protected void a(List<fbd<df>> store) {
		super.a(store);
		// The column index is emptied after the base class handles the store, so the next
		// statement starts fresh.
		this.index.clear();
	}

	@Override
	protected void b(int qds, pd receiver)
			throws Exception {
		// The receiver is the parent resolver's index, or null for a top-level query, in which
		// case nothing is resolved.
		this.resolveColumns(this.f() == null ? null
				: ((QueryResolver) this.f()).index, this.index, qds);
		this.checkSelectList(this.getColumnMap());
		// getColumnMap returns the cached groups, so both calls see the same map.
		receiver.a(this.getColumnMap(), this.orderResolved);
	}

	@Override
	protected xjd a(na query) {
		return this.resolveJoin(query, super.a(query));
	}

	protected void bindSources(wbb<foc> source,
			ArrayList<xjd> row) throws Exception {
		for (foc member : source) {
			xp expression = this.buildExpression(
					member, member.k(), null, null, false,
					row);

			for (wuc item : this.flattenColumns(expression, null,
					null, false, row))
				this.bindColumn(item, row);
		}
	}

	protected void bindWhereCondition(na query,
			ArrayList<xjd> row) throws Exception {
		kab descriptor = (kab) query;

		this.bindGroupAndOrder(descriptor.o(),
				descriptor.l(), row, query.d());
	}

	protected void bindGroupBy(na query,
			ArrayList<xjd> row) throws Exception {
		this.bindJoinCondition(
				((kab) query).y(), row, null, true,
				query.d());
	}

	protected void applyResultOptions(na query,
			pd results) throws Exception {
		kab descriptor = (kab) query;

		results.b(descriptor.u());
		results.c(descriptor.t());
	}

	protected void bindJoinChain(ArrayList<xjd> row)
			throws Exception {
		// Exactly one table must be in the row. Each joined table is appended before its ON
		// condition is bound, so the condition can refer to it.
		yjd.a(row.size() == 1);

		ibd join = row.get(0).e();

		while (join != null) {
			xjd inner = join.c();

			row.add(inner);

			this.bindJoinCondition(join.d(), row, join, false,
					null);

			join = inner.e();
		}
	}

	// Rewrites several listed tables into a chain of inner joins; the
	// innermost join carries the query condition.
	protected xjd expandJoinChain(na query, xjd table) {
		kab descriptor = (kab) query;

		ldb condition = query.f();
		wbb<xjd> use = descriptor.x();

		// A table that already has a join, or a query listing at most one table, is returned
		// unchanged.
		if (table.e() != null || use.size() <= 1)
			return table;

		// The chain is built from the last listed table backwards. For tables [A, B, C] the result
		// is A joined to B, and B joined to C, and only the B-to-C join carries the query
		// condition.
		table = use.get(use.size() - 1);

		for (int i = use.size() - 2; i >= 0; i--) {
			ibd join = new ibd(wkd.INNER, table,
					condition);
			xjd outer = use.get(i);
			table = new xjd(outer.a(), outer.b(), outer.c(),
					outer.d(), join, null, outer.g(), null);
			// The condition is cleared after the first pass so that only the innermost join gets
			// it. The outer joins get a null condition.
			condition = null;
		}

		return table;
	}

	public class ColumnIndex extends TreeMap<String, ColumnIndex.ColumnBucket>
	{
		private TreeMap<String, cv> groups = null;

		private int counter = -1;

		public ColumnIndex() {
			super(new si());
		}

		// A cleared index builds its groups again and restarts its ordinals.
		@Override
		public void clear() {
			super.clear();
			this.groups = null;
			this.counter = -1;
		}

		// Flagged clauses sort last; columns without a position get
		// increasing ordinals.
		private int nextOrdinal(int ordinal, xp clause) {
			if (clause != null
					&& (clause.j()
							|| clause.n() || clause
							.o()))
				return Integer.MAX_VALUE;

			if (ordinal >= 0)
				return ordinal;

			// The counter starts at -1, so columns with no position get 9999, then 19999, and so
			// on. The 10000 gap leaves room between generated ordinals. An explicit ordinal of 0
			// or more is returned as given.
			this.counter += 10000;

			return this.counter;
		}

		private String qualify(String name, String table) {
			return table + "." + name;
		}

		public void addColumn(int tableOrdinal, int ordinal, wuc column)
				throws Exception {
			ColumnBucket bucket;
			String name = this.qualify(column.h(), column.i());

			if (this.containsKey(name))
				bucket = this.get(name);
			else {
				bucket = new ColumnBucket();

				this.put(name, bucket);
			}

			bucket.addEntry(tableOrdinal, this.nextOrdinal(ordinal, column),
					column);
		}

		public void removeColumn(wuc column) {
			// The bucket comes from the column itself and must be set, which addEntry does.
			ColumnBucket bucket = column.C();
			String absoluteName = this.qualify(column.h(), column.i());

			yjd.a(bucket != null, "Associated node is not assigned");

			bucket.getColumns().remove(column);

			// An empty bucket is removed so that its qualified name no longer appears in the
			// index.
			if (bucket.getColumns().size() == 0)
				this.remove(absoluteName);
		}

		public TreeMap<String, cv> buildGroups() throws Exception {
			// The groups are computed once and the same map is returned on later calls.
			if (this.groups != null)
				return this.groups;

			TreeMap<String, cv> sources = new TreeMap<String, cv>(
					new si());

			for (ColumnBucket bucket : this.values()) {
				for (wuc element : bucket.getColumns()) {
					// The columns are grouped by the i() value of their table, using the same
					// comparator as the index.
					String name = element.g().i();

					cv source;

					if (sources.containsKey(name))
						source = sources.get(name);
					else {
						source = new ColumnGroup();

						sources.put(name, source);
					}

					source.a(element);
				}

			}

			this.groups = sources;

			return sources;
		}

		public List<wuc> allColumns() {
			List<wuc> union = new ArrayList<wuc>();

			for (ColumnBucket source : this.values()) {
				for (wuc member : source.getColumns())
					union.add(member);
			}

			return union;
		}

		public class ColumnBucket
		{
			private ArrayList<wuc> columns = new ArrayList<wuc>();

			public void addEntry(int tableOrdinal, int ordinal, wuc column)
					throws Exception {
				yjd.a(column != null);

				lp parent = column.q();
				// The stored entry is a copy made by column.b. It takes the original's place in
				// the parent tree, so later lookups reach the entry.
				wuc entry = column.b(tableOrdinal, this);

				entry.c(ordinal);

				if (parent != null)
					parent.a(column, entry);

				this.columns.add(entry);
			}

			/**
			 * Only columns without the j flag count as sources.
			 */
			public boolean hasMultipleSources() {
				int sources = 0;

				for (wuc source : this.columns)
					if (!source.j())
						sources++;

				return sources > 1;
			}

			public ArrayList<wuc> getColumns() {
				return this.columns;
			}
		}
	}

	public class ColumnGroup extends ArrayList<wuc>
			implements cv {
		private int index = -1;

		@Override
		public int a() {
			return this.index;
		}

		@Override
		public void a(int value) {
			this.index = value;
		}

		@Override
		public List<wuc> b() {
			return this;
		}

		@Override
		public void a(wuc column) {
			this.add(column);
		}
	}
}
