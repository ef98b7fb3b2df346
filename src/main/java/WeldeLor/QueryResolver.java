/*
 * Resolves a parsed SELECT into expression-node trees and collects every referenced column into a
 * ColumnIndex keyed by "table.column". The overridden buildRow drives the work in a fixed order:
 * joins, select list, WHERE, GROUP BY with ORDER BY, HAVING, then limit and offset. Each step
 * builds nodes through buildExpression, buildClause and buildCondition, flattens them to column
 * nodes and binds each column to a FROM table with bindColumn, which registers it in the index.
 * deliverColumns then merges this index into the parent resolver's index, checks '*' placement and
 * hands the grouped columns and the orderResolved flag to the receiver. store clears the index for
 * the next statement.
 */
package WeldeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class QueryResolver extends StatementResolver<FunctionRegistry>
{
	/**
	 * Bound columns of this resolver: filled by registerColumn, pruned by bindGroupAndOrder, read
	 * and merged upward by deliverColumns, emptied by store.
	 */
	private ColumnIndex index = new ColumnIndex();
	private RowSource source;
	/**
	 * Set by bindGroupAndOrder when some ORDER BY column sits under an aggregate. It then keeps
	 * ORDER BY off the GROUP BY node and skips the ORDER-in-GROUP check, and deliverColumns passes
	 * it to the receiver.
	 */
	boolean orderResolved = false;

	/**
	 * parent may be null, as for the resolvers created for subquery conditions; attachToParent
	 * runs before source is assigned.
	 */
	QueryResolver(FunctionRegistry functions, RowSource source, ParsedStatement query, StatementResolver<FunctionRegistry> parent) {
		super(functions, query, parent);
		attachToParent();
		this.source = source;
	}

	/**
	 * buildClause passes the upper-cased function name here, which may be null; the five names are
	 * compared through NameChecks.sameName.
	 */
	public static boolean isAggregateFunction(String name) {
		return NameChecks.sameName(name, "AVG") || NameChecks.sameName(name, "COUNT")
				|| NameChecks.sameName(name, "MIN") || NameChecks.sameName(name, "MAX")
				|| NameChecks.sameName(name, "SUM");
	}

	/**
	 * Always throws. The " for 'x'" suffix appears only when table and its effective name are both
	 * non-null: column "id" with table "t" gives "Column 'id' was specified multiple times for
	 * 't'".
	 */
	public static void throwDuplicateColumn(String column, FromTable table)
			throws Exception {
		throw new Exception("Column '" + column
				+ "' was specified multiple times"
				+ (table == null || table.getEffectiveName() == null ? "" : " for '"
						+ table.getEffectiveName() + "'"));
	}

	private static void throwUnknownTable(String table, Exception inner)
			throws Exception {
		throw new Exception("Unknown table '" + table + "'", inner);
	}

	/**
	 * Climbs from the column's parent to the topmost ClauseNode so the message names the whole
	 * clause rather than the nearest subexpression.
	 */
	private static void throwStarMisplaced(ColumnNode column) throws Exception {
		ClauseNode clauseRoot = column == null ? null : column.getParent();

		if (clauseRoot != null)
			while (clauseRoot.getParent() != null)
				clauseRoot = clauseRoot.getParent();

		throw new Exception("* cannot be put into clause " + clauseRoot.getClauseName());
	}

	/**
	 * Uses the same climb as throwStarMisplaced; without a parent the " in <clause>" part is left
	 * out, and a null column is reported under the name "..".
	 */
	private static void throwUnknownColumn(ColumnNode column, Exception inner)
			throws Exception {
		String name = column == null ? ".." : column.getName();
		ClauseNode clauseRoot = column == null ? null : column.getParent();

		if (clauseRoot != null) {
			while (clauseRoot.getParent() != null)
				clauseRoot = clauseRoot.getParent();

			throw new Exception("Unknown column name '" + name + "'" + " in "
					+ clauseRoot.getClauseName(), inner);
		} else
			throw new Exception("Unknown column name '" + name + "'", inner);
	}

	/**
	 * Always throws; the message names the column and the clause.
	 */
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
			int statement) throws Exception {

		// deliverColumns passes null when this resolver has no parent, so a top-level resolver
		// merges nothing.
		if (receiver == null)
			return;

		// A snapshot is taken because the loop below removes and adds entries in receiver;
		// iterating the TreeMap's live values while changing it would throw
		// ConcurrentModificationException.
		ArrayList<ColumnNode> receiverColumns = new ArrayList();

		for (ColumnIndex.ColumnBucket bucket : receiver.values())
			for (ColumnNode column : bucket.getColumns())
				receiverColumns.add(column);

		for (ColumnNode search : receiverColumns) {
			String column = search.getName();
			String table = search.getTable().getEffectiveName();

			if (column.equals("*")) {
				// Columns that replace a '*' take consecutive ordinals starting at the star's own
				// ordinal, so they keep its place in the output; a star at 19999 expanding two
				// buckets yields 19999 and 20000.
				int ordinal = search.getOrdinal();

				for (ColumnIndex.ColumnBucket bucket : unsolved
						.values()) {
					// Only buckets whose first column's table name equals the star's table,
					// ignoring case, feed this star.
					if (!table.equalsIgnoreCase(bucket.getColumns().get(0).getTableName()))
						continue;

					// A '*' cannot be expanded from a bucket that holds more than one column
					// without the isInCondition flag, because the column name would be ambiguous.
					if (bucket.hasMultipleSources())
						throwDuplicateColumn(search.getName(), search.getTable());

					// The star entry leaves the receiver as soon as a matching bucket is found, so
					// it is replaced by concrete columns rather than kept beside them.
					receiver.removeColumn(search);

					for (ColumnNode source : bucket
							.getColumns()) {
						if (source.isInCondition()) {
							continue;
						}

						// addColumn stores a copy of source in receiver and puts that copy in
						// source's place in its parent tree.
						receiver.addColumn(source.getLevel(), ordinal++,
								source);

						// Only the first column without the isInCondition flag is taken from each bucket.
						break;
					}
				}
			} else {
				// Named columns are looked up by the same "table.column" key ColumnIndex.addColumn
				// builds, compared with NameComparator.
				String absoluteName = table + "." + column;

				if (unsolved.containsKey(absoluteName)) {
					ColumnIndex.ColumnBucket bucket = unsolved
							.get(absoluteName);

					if (bucket.hasMultipleSources())
						throwDuplicateColumn(search.getName(), search.getTable());

					for (ColumnNode source : bucket
							.getColumns()) {
						if (source.isInCondition())
							continue;

						// The hasMultipleSources check above guarantees at most one non-condition
						// entry, so setSource is reached at most once per column.
						search.setSource(source);
					}
				}
			}
		}

		// Columns flagged isInCondition are always carried over, with -1 so that they get generated ordinals.
		for (ColumnIndex.ColumnBucket bucket : unsolved.values()) {
			for (ColumnNode column : bucket.getColumns()) {
				if (!column.isInCondition())
					continue;

				// Because these columns are condition-flagged, nextOrdinal turns the -1 into
				// Integer.MAX_VALUE, placing them after every select-list column.
				receiver.addColumn(column.getLevel(), -1, column);
			}
		}
	}

	/**
	 * Every column registered here uses the resolver's level as its table ordinal and -1 as
	 * ordinal, so nextOrdinal chooses its position.
	 */
	private void registerColumn(ColumnNode column) throws Exception {
		ResolverAssert.check(column.getTable() != null);

		index.addColumn(getLevel(), -1, column);
	}

	/**
	 * row lists the FROM tables in join order. A column that already has a table is registered
	 * directly; an unqualified one is resolved against row first. With no tables it is unknown;
	 * with several, a plain name is ambiguous unless fitsAnyTable holds, while '*' fans out to
	 * every table.
	 */
	protected void bindColumn(ColumnNode column, ArrayList<FromTable> row)
			throws Exception {
		ResolverAssert.check(column != null);
		ResolverAssert.check(column.isConstant() || !NameChecks.isMissing(column.getName()));

		if (column.getTable() == null) {
			String name = column.getName();
			// Copied to an array so the first table can be taken by index after the checks.
			FromTable[] tables = row.toArray(new FromTable[row.size()]);

			if (tables.length == 0)
				throwUnknownColumn(column, null);

			// A column is kept as it is when there is at most one table or when column.fitsAnyTable() holds.
			if (tables.length <= 1 || column.fitsAnyTable())
				;
			else if (name.equalsIgnoreCase("*")) {
				for (FromTable table : tables) {
					// Each table gets its own copy of the star, keeping the original's level and
					// bucket, so each copy can be indexed under its own table.
					ColumnNode star = column.copyFor(column.getLevel(),
							column.getBucket());

					star.setTable(table);
					registerColumn(star);
				}

				// Returns so the unqualified star itself is never registered; only the per-table
				// copies are.
				return;
			} else
				throwDuplicateColumn(name, null);

			// Reached only with exactly one table, or when column.fitsAnyTable() holds; the column is bound
			// to the first table.
			column.setTable(tables[0]);
		}

		registerColumn(column);
	}

	/**
	 * A FunctionCall becomes an aggregate, DISTINCT, server-side, local or operation node; any
	 * other item becomes its own expression's tree or, if it has none and is a ValueItem, a
	 * ValueItemNode.
	 */
	private ExpressionNode buildClause(SelectItem clause, ClauseNode parent, boolean windowed,
			List<FromTable> discovered) throws Exception {
		ExpressionNode built = null;

		if (clause instanceof FunctionCall) {
			FunctionCall function = (FunctionCall) clause;

			String fname = function.getName();
			// Upper-cased once so the aggregate, DISTINCT and registry lookups below all see the
			// same spelling.
			if (fname != null)
				fname = fname.toUpperCase();

			boolean serverSideFilter = false;

			if (isAggregateFunction(fname))
				built = new AggregateFunctionNode(function, parent);
			else if (NameChecks.sameName(fname, "DISTINCT"))
				built = new DistinctNode(function, parent);
			else {
				RegisteredFunction binding = getContext().getFunction(fname);

				ResolverAssert.check(binding != null);
				
				// The argument trees built here serve only to collect table references and are
				// then discarded; the returned ServerFunctionNode carries the single referenced
				// table, or null when none was found.
				if (binding != null && binding.isServerSide()) {
					HashMap<String, FromTable> attributed = new HashMap<String, FromTable>();
					for (ParsedExpression argument : function.getArguments())
						collectColumnTables(this.buildExpression(
								argument, function.getAlias(), null, null,
								windowed, discovered),
								attributed);

					// A server-side function is accepted only when its arguments refer to at most
					// one table, by its alias, else its name. Keys are upper-cased, so names that
					// differ only in case count as one, and the name SpecialNames.DUAL_ALIAS is not counted.
					if (attributed.size() > 1)
						throw new Exception(
								"Statement clause with server-side function is not supported: "
										+ SqlTextWriter.getInstance()
												.toSql(function));

					FromTable table = null;
					Iterator<FromTable> iterator = attributed
							.values().iterator();
					if (iterator.hasNext())
						table = iterator.next();

					return new ServerFunctionNode(function, parent, table);
				} else if (parent != null
						&& (parent.isInAggregate()
								|| parent.isInCondition()
								|| parent.isInGroupBy() || parent
								.isInOrderBy())) {
					built = new LocalFunctionNode(function, fname, parent, binding);
				} else {
					built = new OperationNode(fname, parent);
					serverSideFilter = true;
				}
			}

			// The arguments of an OperationNode are built with no parent.
			for (ParsedExpression argument : function.getArguments())
				built.replaceChild(
						null,
						this.buildExpression(argument,
								function.getAlias(),
								serverSideFilter ? null
										: built, null,
								windowed, discovered));

			return built;
		} else {
			// Items with an expression are built with the item's alias so the resulting node
			// carries it.
			ParsedExpression child = clause.getExpression();

			if (child != null)
				return this.buildExpression(child, clause.getAlias(),
						parent, null, windowed, discovered);
			else if (clause instanceof ValueItem)
				return new ValueItemNode(clause, parent, clause.getValue());

			throw new Exception("Not supported clause: " + clause.getName());
		}
	}

	/**
	 * Walks the tree children first and records the table of each ColumnNode under the upper-cased
	 * effective name; a repeated name overwrites the earlier entry with the same key.
	 */
	private void collectColumnTables(ClauseNode root,
			HashMap<String, FromTable> map) throws Exception {
		if (root.getChildren() != null) {
			for (ExpressionNode child : root.getChildren())
				this.collectColumnTables(child, map);
		}

		if (root instanceof ColumnNode) {
			FromTable table = ((ColumnNode) root).getTable();

			if (table != null) {
				String alias = table.getEffectiveName();
				if (alias != null
						&& !alias.equalsIgnoreCase(SpecialNames.DUAL_ALIAS))
					map.put(alias.toUpperCase(), table);
			}
		}
	}

	/**
	 * Dispatches on the condition type. Logical and comparison operands are built with join set to
	 * null, while a NOT operand receives the join; subqueries are resolved by a separate resolver.
	 */
	private ExpressionNode buildCondition(ParsedCondition expression, String alias,
			ClauseNode parent, TableJoin join, boolean windowed,
			List<FromTable> discovered) throws Exception {
		if (expression instanceof LogicalCondition) {
			ConditionNode built = new ConditionNode((LogicalCondition) expression, parent, join,
					windowed);

			built.setLeft(this.buildExpression(
					((LogicalCondition) expression).getLeft(), null, built, null,
					windowed, discovered));
			built.setRight(this.buildExpression(
					((LogicalCondition) expression).getRight(), null, built, null,
					windowed, discovered));

			return built;
		}

		if (expression instanceof ComparisonCondition) {
			ComparisonNode built = new ComparisonNode((ComparisonCondition) expression, parent,
					join, windowed);
			ParsedExpression left = ((ComparisonCondition) expression).getLeft();
			ParsedExpression right = ((ComparisonCondition) expression).getRight();

			// A comparison with one operand missing compares it against boolean true, so "x" alone
			// becomes x = true in shape; when both are null, buildExpression later substitutes its
			// own default literal for each.
			if (left == null && right != null) {
				left = new LiteralValue(LiteralKind.BOOLEAN,
						"true");
			}

			if (right == null && left != null) {
				right = new LiteralValue(LiteralKind.BOOLEAN,
						"true");
			}

			ExpressionNode leftChild = this.buildExpression(left, null,
					built, null, windowed, discovered);
			ExpressionNode rightChild = this.buildExpression(right, null,
					built, null, windowed, discovered);

			built.setLeft(leftChild);
			built.setRight(rightChild);

			return built;
		}

		if (expression instanceof NotCondition) {
			NotNode built = new NotNode((NotCondition) expression,
					parent, join, windowed);

			built.replaceChild(
					null,
					this.buildExpression(
							((NotCondition) expression).getOperand(),
							null, built, join, windowed,
							discovered));

			return built;
		}

		if (expression instanceof SubqueryCondition) {
			NestedSelect subquery = ((SubqueryCondition) expression).getSubquery();
			// No parent is given, so deliverColumns of the subquery resolver merges nothing into
			// this resolver's index.
			QueryResolver resolver = new QueryResolver(
					this.getContext(), null, subquery, null);
			RowReceiver subqueryRow = new LayoutRowReceiver();

			// The subquery is resolved into its own row before its columns are looked up by the
			// alias, else the name, of each discovered table.
			resolver.bind(subqueryRow);
			resolver.resolve(0, subqueryRow);
			subqueryRow.setIncludeHidden(true);
			subqueryRow.layOut(null, null, null);

			List<ColumnNode> columns = new ArrayList<ColumnNode>();

			// Only subquery columns whose table matches a table of this query's row are kept, and
			// these are handed to the SubqueryNode.
			for (FromTable discoveredTable : discovered) {
				for (ColumnNode column : subqueryRow.getRow()
						.columnsOf(discoveredTable.getEffectiveName()))
					columns.add(column);
			}

			// The SubqueryNode is built over this resolver's own statement, source and context,
			// with the subquery wrapped in a ColumnReference.
			return new SubqueryNode(
					(ParsedSelect) this.getStatement(), new ColumnReference(subquery),
					columns, alias, parent, this.source,
					this.getContext());
		}

		throw new Exception(
				"Expression is not supported by condition clause: "
						+ expression.toString());
	}

	/**
	 * Anything not matched by the type checks below, including a ParameterMarker, ends in the
	 * final exception.
	 */
	private ExpressionNode buildExpression(ParsedExpression expression,
			String alias, ClauseNode parent, TableJoin join, boolean windowed,
			List<FromTable> discovered) throws Exception {
		// A null expression is replaced by a LiteralValue literal built from MissingExpression.getKind().
		if (expression == null) {
			expression = new LiteralValue(MissingExpression.getKind());
		}

		if (expression instanceof SelectItem) {
			return this.buildClause((SelectItem) expression, parent,
					windowed, discovered);
		}

		if (expression instanceof ParsedCondition) {
			return this.buildCondition((ParsedCondition) expression, alias,
					parent, join, windowed, discovered);
		}

		if (expression instanceof LiteralValue) {
			return new LiteralNode((LiteralValue) expression, parent, alias);
		}

		if (expression instanceof ParameterMarker) {
		}

		// Only column references whose row is a ParsedSelect become column nodes.
		if (expression instanceof ColumnReference
				&& ((ColumnReference) expression).getRow() instanceof ParsedSelect) {
			return this.buildColumnExpression(
					(ColumnReference) expression, alias, parent);
		}

		if (expression instanceof InList) {
			return this.buildInList((InList) expression,
					alias, parent, join, windowed, discovered);
		}

		throw new Exception(
				"Expression is not supported: "
						+ expression.toString());
	}

	private ExpressionNode buildColumnExpression(ColumnReference columnExpression,
			String alias, ClauseNode parent) {
		// Columns directly under a ComparisonNode node with the isWindowed() flag become HavingColumnNode nodes; all other columns
		// become ColumnReferenceNode nodes.
		boolean inHaving = parent != null
				&& parent instanceof ComparisonNode
				&& ((ComparisonNode) parent).isWindowed();

		return inHaving
				? new HavingColumnNode(columnExpression, alias,
						parent, this.source, this.getContext())
				: new ColumnReferenceNode(columnExpression, alias, parent,
						this.source, this.getContext());
	}

	/**
	 * Builds one OperationNode named "IN" whose children are the built list members, each with
	 * that node as parent.
	 */
	private ExpressionNode buildInList(InList inList, String alias,
			ClauseNode parent, TableJoin join, boolean windowed,
			List<FromTable> discovered) throws Exception {
		ParsedExpression[] members = inList.getMembers();
		ExpressionNode built = new OperationNode("IN", parent);

		for (ParsedExpression member : members)
			built.replaceChild(null,
					this.buildExpression(member, alias,
							built, join, windowed, discovered));

		return built;
	}

	// Collects the column nodes of a tree; a column that refers to a
	// select-list entry by position or alias is replaced by that entry.
	protected ArrayList<ColumnNode> flattenColumns(ClauseNode root,
			PartList<SelectItem> structure, TableJoin attached,
			boolean windowed, List<FromTable> discovered)
			throws Exception {
		ArrayList<ColumnNode> found = new ArrayList<ColumnNode>();

		if (root == null)
			return found;

		List<ExpressionNode> nodes = root.getChildren();

		if (nodes != null) {
			// Children are copied to an array because a substitution during recursion calls
			// parent.replaceChild and changes the live child list.
			for (ExpressionNode child : nodes.toArray(new ExpressionNode[nodes.size()]))
				found.addAll(this.flattenColumns(child, structure,
						attached, windowed, discovered));
		}

		// SubqueryNode is a ColumnNode but is never collected or substituted.
		if (root instanceof ColumnNode && !(root instanceof SubqueryNode)) {
			ColumnNode column = (ColumnNode) root, entry = column;
			int ordinal = -1;

			if (column.isInOrderBy())
				ordinal = this.parseOrdinal(column.getEffectiveName());

			if (ordinal < 0
					&& (column.isInOrderBy() || column.isInGroupBy() || column.isInHaving()))
				ordinal = this.indexOfColumnSource(column, structure);

			if (ordinal >= 0) {
				SelectItem clause = structure.get(ordinal);
				ClauseNode parent = root.getParent();
				ExpressionNode replacement = this.buildExpression(clause, clause.getAlias(),
						parent, attached, windowed, discovered);

				if (parent != null) {
					parent.replaceChild(entry, replacement);
				}

				// The replacement is flattened with no structure, so its own columns are not
				// substituted again; only the replacement's columns are returned.
				return this.flattenColumns(replacement, null, attached,
						windowed, discovered);
			} else
				found.add(column);
		}

		return found;
	}

	private FromTable resolveJoin(ParsedStatement query, FromTable root) {
		return this.expandJoinChain(query, root);
	}

	private void bindGrouping(ParsedStatement query,
			ArrayList<FromTable> row) throws Exception {
		this.bindGroupByAndOrderBy(query, row);
	}

	private void bindHaving(ParsedStatement query,
			ArrayList<FromTable> row) throws Exception {
		this.bindHavingCondition(query, row);
	}

	private void applyLimits(ParsedStatement query, RowReceiver results)
			throws Exception {
		this.applyResultOptions(query, results);
	}

	private void bindSelectList(ParsedStatement query, ArrayList<FromTable> row)
			throws Exception {
		this.bindSelectItems(query.getItems(), row);
	}

	/**
	 * bindJoinChain asserts exactly one starting table, so an empty row skips it.
	 */
	private void bindJoins(ArrayList<FromTable> row)
			throws Exception {
		if (row.size() > 0)
			this.bindJoinChain(row);
	}

	/**
	 * Returns the zero-based position of the first select item whose alias matches the column's
	 * effective name under NameChecks.sameName, or -1.
	 */
	private int indexOfColumnSource(ColumnNode column,
			PartList<SelectItem> clauses) {
		if (clauses == null)
			return -1;

		String alias = column.getEffectiveName();
		int index = -1;

		for (SelectItem child : clauses) {
			index++;

			if (NameChecks.sameName(alias, child.getAlias()))
				return index;
		}

		return -1;
	}

	// Binds the GROUP BY and ORDER BY lists and checks that ordered columns
	// are contained in the grouping.
	private void bindGroupAndOrder(PartList<ParsedExpression> grpBy,
			PartList<OrderByItem> ordBy, ArrayList<FromTable> row,
			PartList<SelectItem> clauses) throws Exception {
		if (grpBy != null && grpBy.size() != 0
				|| ordBy != null && ordBy.size() != 0) {
			ArrayList<ColumnNode> sortable = null;
			// Reset per call so a previous statement's result does not leak in.
			orderResolved = false;

			if (ordBy != null && ordBy.size() > 0) {
				GroupOrderNode sorter = new GroupOrderNode(grpBy, ordBy);

				for (OrderByItem expression : ordBy)
					sorter.replaceChild(
							null,
							this.buildExpression(expression.getExpression(),
									null, sorter, null, false, row));

				// The first pass substitutes select-list references and binds every column;
				// binding puts the indexed copies into the sorter tree.
				for (ColumnNode item : this.flattenColumns(sorter, clauses,
						null, false, row))
					this.bindColumn(item, row);

				// The second pass collects those indexed copies, which have buckets, as
				// index.removeColumn below requires.
				sortable = this.flattenColumns(sorter, null,
						null, false, row);

				for (ColumnNode member : sortable) {
					if (this.isSortable(member)) {
						orderResolved = true;
						break;
					}
				}
			}

			ArrayList<ColumnNode> groupable = null;
			GroupOrderNode group = null;

			if (grpBy != null && grpBy.size() > 0) {
				// The ORDER BY list is given to the GROUP BY node only when no ORDER BY column is
				// aggregated.
				group = new GroupOrderNode(grpBy,
						orderResolved ? null : ordBy);

				for (ParsedExpression expression : grpBy)
					group.replaceChild(
							null,
							this.buildExpression(expression, null,
									group, null, false, row));

				for (ColumnNode item : this.flattenColumns(group, clauses,
						null, false, row))
					this.bindColumn(item, row);

				groupable = this.flattenColumns(group, null,
						null, false, row);
			}

			// Each ORDER BY column except those flagged isConstant must match a GROUP BY column; otherwise
			// an exception is thrown.
			if (!orderResolved && sortable != null && groupable != null) {
				for (ColumnNode column : sortable) {
					if (column.isConstant())
						continue;

					boolean inGroupBy = false;

					for (ColumnNode member : groupable) {
						inGroupBy = column.isSameColumn(member);

						if (inGroupBy)
							break;
					}

					if (!inGroupBy)
						throw new Exception(
								"Column "
										+ column.getTableName()
										+ "."
										+ column.getEffectiveName()
										+ " is invalid in the ORDER BY clause because it is not contained in the GROUP BY clause");
				}

				// Walking ORDER BY backwards and moving each matching GROUP BY member forward
				// leaves the ORDER BY columns first, in ORDER BY order: with ORDER BY a, b and
				// GROUP BY c, b, a this yields a, b, c, provided moveToFront puts the member
				// first.
				for (int pos = sortable.size() - 1; pos >= 0; pos--) {
					ColumnNode column = sortable.get(pos);

					for (int i = 0; i < groupable.size(); i++) {
						ColumnNode member = groupable.get(i);

						if (column.isSameColumn(member)) {
							group.moveToFront(member);

							break;
						}
					}

					// Each ORDER BY column is dropped from the index once it has been matched
					// against the grouping.
					this.index.removeColumn(column);
				}
			}
		}
	}

	/**
	 * "3" gives 2, "0" gives -1 and any non-digit text gives -1; digits beyond the int range make
	 * Integer.parseInt throw NumberFormatException.
	 */
	private int parseOrdinal(String value) throws Exception {
		return value != null && value.matches("[0-9]+")
				? Integer.parseInt(value) - 1 : -1;
	}

	/**
	 * Only an aggregated ORDER BY column makes the order count as resolved.
	 */
	private boolean isSortable(ColumnNode member) {
		return member.isInAggregate();
	}

	/**
	 * Builds the condition tree, substitutes select-list references when clauses is given (as for
	 * HAVING) and binds every column found; a null condition binds nothing.
	 */
	private void bindCondition(ParsedCondition condition,
			ArrayList<FromTable> row, TableJoin attached,
			boolean windowed, PartList<SelectItem> clauses)
			throws Exception {
		if (condition == null)
			return;

		List<ColumnNode> flattened = this.flattenColumns(
				this.buildExpression(condition, null, null, attached,
						windowed, row),
				clauses, attached, windowed, row);

		for (ColumnNode item : flattened)
			this.bindColumn(item, row);
	}

	private void checkSelectList(
			TreeMap<String, TableColumns> sources) throws Exception {
		for (TableColumns table : sources.values()) {
			ArrayList<ColumnNode> groupedColumns = new ArrayList<ColumnNode>();
			ArrayList<ColumnNode> plainColumns = new ArrayList<ColumnNode>();

			boolean aggregateDetected = false;

			for (ColumnNode column : table.getColumnList()) {
				aggregateDetected = aggregateDetected || column.isInAggregate();

				// Star placement is checked for every table group, whether or not it has
				// aggregates.
				if (NameChecks.sameName(column.getName(), "*")) {
					// A '*' is rejected under a clause with the isInCondition or isInGroupBy flag, and under an isInAggregate-flagged
					// root unless that root's takesStar() holds.
					if (column.isInCondition() || column.isInGroupBy())
						throwStarMisplaced(column);

					if (column.isInAggregate()) {
						ClauseNode parent;
						// Climbs to the root of the column's tree; the cast below relies on an
						// aggregate-flagged root being an AggregateNode.
						for (parent = column; parent.getParent() != null; parent = parent
								.getParent())
							;
						if (parent.isInAggregate() && !((AggregateNode) parent).takesStar())
							throwStarMisplaced(column);
					}
				}

				if (column.isInGroupBy()) {
					groupedColumns.add(column);
				} else if (column.isInAggregate()
						|| (column.isInCondition() && !column.isInHaving())
						|| column.isConstant())
					;
				else {
					plainColumns.add(column);
				}
			}

			if (!aggregateDetected && groupedColumns.size() <= 0)
				continue;

			for (ColumnNode column : plainColumns) {
				boolean inGroup = false;

				for (ColumnNode groupedColumn : groupedColumns) {
					if (column.isSameColumn(groupedColumn)) {
						inGroup = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the groups cached by buildGroups, so repeated calls before clear give the same map.
	 */
	private TreeMap<String, TableColumns> getColumnMap()
			throws Exception {
		return this.index.buildGroups();
	}

	/**
	 * Joins are bound first so row holds every joined table before the select list, WHERE,
	 * grouping and HAVING columns are bound against it; limit and offset go straight to the
	 * receiver.
	 */
	@Override
	protected ArrayList<FromTable> buildRow(RowReceiver receiver,
			ParsedStatement query) throws Exception {
		ArrayList<FromTable> row = super.buildRow(receiver, query);

		this.bindJoins(row);
		this.bindSelectList(query, row);
		this.bindCondition(query.getCondition(), row, null, false,
				null);
		this.bindGrouping(query, row);
		this.bindHaving(query, row);
		this.applyLimits(query, receiver);

		return row;
	}

	/**
	 * The index is emptied after the superclass has stored the statement, so the next statement
	 * starts with no columns and a restarted ordinal counter.
	 */
	@Override
	protected void store(List<ResolvedStatement<FunctionRegistry>> store) {
		super.store(store);
		this.index.clear();
	}

	/**
	 * This resolver's index is the unsolved side and the parent's index the receiver, so resolved
	 * columns flow upward before the select list is checked and delivered.
	 */
	@Override
	protected void deliverColumns(int statement, RowReceiver receiver)
			throws Exception {
		this.resolveColumns(this.getParent() == null ? null
				: ((QueryResolver) this.getParent()).index, this.index, statement);
		this.checkSelectList(this.getColumnMap());
		receiver.setColumns(this.getColumnMap(), this.orderResolved);
	}

	@Override
	protected FromTable getStartTable(ParsedStatement query) {
		return this.resolveJoin(query, super.getStartTable(query));
	}

	/**
	 * No structure is passed, so select items are never replaced by other select items.
	 */
	protected void bindSelectItems(PartList<SelectItem> items,
			ArrayList<FromTable> row) throws Exception {
		for (SelectItem member : items) {
			ExpressionNode expression = this.buildExpression(
					member, member.getAlias(), null, null, false,
					row);

			for (ColumnNode item : this.flattenColumns(expression, null,
					null, false, row))
				this.bindColumn(item, row);
		}
	}

	protected void bindGroupByAndOrderBy(ParsedStatement query,
			ArrayList<FromTable> row) throws Exception {
		ParsedSelect descriptor = (ParsedSelect) query;

		this.bindGroupAndOrder(descriptor.getGroupBy(),
				descriptor.getOrderBy(), row, query.getItems());
	}

	/**
	 * HAVING is built windowed, so columns directly under its comparisons become HavingColumnNode
	 * nodes; select aliases used there are substituted.
	 */
	protected void bindHavingCondition(ParsedStatement query,
			ArrayList<FromTable> row) throws Exception {
		this.bindCondition(
				((ParsedSelect) query).getHaving(), row, null, true,
				query.getItems());
	}

	protected void applyResultOptions(ParsedStatement query,
			RowReceiver results) throws Exception {
		ParsedSelect descriptor = (ParsedSelect) query;

		results.setLimit(descriptor.getLimit());
		results.setOffset(descriptor.getOffset());
	}

	/**
	 * Each joined table is added to row before its ON condition is bound, so that condition sees
	 * every table joined so far: for A join B join C, row is [A, B] when binding B's condition.
	 */
	protected void bindJoinChain(ArrayList<FromTable> row)
			throws Exception {
		ResolverAssert.check(row.size() == 1);

		TableJoin join = row.get(0).getJoin();

		while (join != null) {
			FromTable inner = join.getTable();

			row.add(inner);

			this.bindCondition(join.getCondition(), row, join, false,
					null);

			join = inner.getJoin();
		}
	}

	// Rewrites several listed tables into a chain of inner joins; the
	// innermost join carries the query condition.
	protected FromTable expandJoinChain(ParsedStatement query, FromTable table) {
		ParsedSelect descriptor = (ParsedSelect) query;

		ParsedCondition condition = query.getCondition();
		PartList<FromTable> listedTables = descriptor.getTables();

		// A start table that already has a join, or a single listed table, is returned unchanged.
		if (table.getJoin() != null || listedTables.size() <= 1)
			return table;

		table = listedTables.get(listedTables.size() - 1);

		for (int i = listedTables.size() - 2; i >= 0; i--) {
			TableJoin join = new TableJoin(JoinKind.INNER, table,
					condition);
			FromTable outer = listedTables.get(i);
			table = new FromTable(outer.getCatalog(), outer.getSchema(), outer.getName(),
					outer.getAlias(), join, null, outer.getOptions(), null);
			condition = null;
		}

		return table;
	}

	/**
	 * Maps a "table.column" key, compared with NameComparator, to a bucket of every indexed entry
	 * sharing that name; groups caches the per-table view built by buildGroups.
	 */
	public class ColumnIndex extends TreeMap<String, ColumnIndex.ColumnBucket>
	{
		private TreeMap<String, TableColumns> groups = null;

		/**
		 * Generated ordinals start at 9999 and rise by 10000, leaving room between them for star
		 * expansions, which take consecutive ordinals.
		 */
		private int counter = -1;

		public ColumnIndex() {
			super(new NameComparator());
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
		private int nextOrdinal(int ordinal, ExpressionNode clause) {
			if (clause != null
					&& (clause.isInCondition()
							|| clause.isInGroupBy() || clause
							.isInOrderBy()))
				return Integer.MAX_VALUE;

			if (ordinal >= 0)
				return ordinal;

			this.counter += 10000;

			return this.counter;
		}

		/**
		 * "id" in table "t" gives "t.id"; a null table becomes the text "null" through string
		 * concatenation.
		 */
		private String qualify(String name, String table) {
			return table + "." + name;
		}

		/**
		 * Finds or creates the bucket for the qualified name; the bucket stores a copy of column,
		 * not column itself.
		 */
		public void addColumn(int tableOrdinal, int ordinal, ColumnNode column)
				throws Exception {
			ColumnBucket bucket;
			String name = this.qualify(column.getEffectiveName(), column.getTableName());

			if (this.containsKey(name))
				bucket = this.get(name);
			else {
				bucket = new ColumnBucket();

				this.put(name, bucket);
			}

			bucket.addEntry(tableOrdinal, this.nextOrdinal(ordinal, column),
					column);
		}

		/**
		 * Uses the column's own bucket, so only an indexed copy can be removed; the key is deleted
		 * once its bucket is empty so later lookups miss it.
		 */
		public void removeColumn(ColumnNode column) {
			ColumnBucket bucket = column.getBucket();
			String absoluteName = this.qualify(column.getEffectiveName(), column.getTableName());

			ResolverAssert.check(bucket != null, "Associated node is not assigned");

			bucket.getColumns().remove(column);

			if (bucket.getColumns().size() == 0)
				this.remove(absoluteName);
		}

		/**
		 * Built once and cached until clear; entries added afterwards are not reflected in the
		 * cached map.
		 */
		public TreeMap<String, TableColumns> buildGroups() throws Exception {
			if (this.groups != null)
				return this.groups;

			TreeMap<String, TableColumns> sources = new TreeMap<String, TableColumns>(
					new NameComparator());

			for (ColumnBucket bucket : this.values()) {
				for (ColumnNode element : bucket.getColumns()) {
					// The columns are grouped by the getEffectiveName() value of their table, using the same
					// comparator as the index.
					String name = element.getTable().getEffectiveName();

					TableColumns source;

					if (sources.containsKey(name))
						source = sources.get(name);
					else {
						source = new ColumnGroup();

						sources.put(name, source);
					}

					source.append(element);
				}

			}

			this.groups = sources;

			return sources;
		}

		/**
		 * Returns every entry of every bucket in key order, as a new list.
		 */
		public List<ColumnNode> allColumns() {
			List<ColumnNode> union = new ArrayList<ColumnNode>();

			for (ColumnBucket source : this.values()) {
				for (ColumnNode member : source.getColumns())
					union.add(member);
			}

			return union;
		}

		/**
		 * Holds the indexed copies for one qualified name.
		 */
		public class ColumnBucket
		{
			private ArrayList<ColumnNode> columns = new ArrayList<ColumnNode>();

			public void addEntry(int tableOrdinal, int ordinal, ColumnNode column)
					throws Exception {
				ResolverAssert.check(column != null);

				ClauseNode parent = column.getParent();
				// The stored entry is a copy made by column.copyFor. It takes the original's place in
				// the parent tree, so later lookups reach the entry.
				ColumnNode entry = column.copyFor(tableOrdinal, this);

				// The ordinal chosen by nextOrdinal is set on the copy, not on the original.
				entry.setOrdinal(ordinal);

				if (parent != null)
					parent.replaceChild(column, entry);

				this.columns.add(entry);
			}

			/**
			 * Only columns without the isInCondition flag count as sources.
			 */
			public boolean hasMultipleSources() {
				int sources = 0;

				for (ColumnNode source : this.columns)
					if (!source.isInCondition())
						sources++;

				return sources > 1;
			}

			public ArrayList<ColumnNode> getColumns() {
				return this.columns;
			}
		}
	}

	/**
	 * Column list for one table as produced by buildGroups; its position starts at -1 until
	 * setPosition is called.
	 */
	public class ColumnGroup extends ArrayList<ColumnNode>
			implements TableColumns {
		private int index = -1;

		@Override
		public int getPosition() {
			return this.index;
		}

		@Override
		public void setPosition(int value) {
			this.index = value;
		}

		@Override
		public List<ColumnNode> getColumnList() {
			// Returns the group itself, so changes through this list change the group.
			return this;
		}

		@Override
		public void append(ColumnNode column) {
			this.add(column);
		}
	}
}
