/*
 * Checks how QueryResolver turns parsed SELECT statements into column nodes grouped by table. The
 * resolver binds, then resolves, against a LayoutRowReceiver, which is then laid out so each
 * table's columns can be read. Nested resolvers made with the top resolver as parent supply the
 * columns a star expands to. The tests also cover function and aggregate nodes, grouping and
 * ordering, the inner-join chain built from listed tables, correlated subqueries, and the messages
 * given for invalid statements.
 */
package WeldeLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class QueryResolverTest
{
	/**
	 * LOWER is registered with true and UPPER with false. In functionsBuildTheirNodes, LOWER
	 * becomes a ServerFunctionNode while UPPER sits under an OperationNode or a LocalFunctionNode.
	 */
	private final FunctionRegistry functions = new FunctionRegistry(new RegisteredFunction("LOWER", true), new RegisteredFunction("UPPER", false));

	/**
	 * Only the table name and alias are set; every other part is null.
	 */
	private static FromTable table(String name, String alias) {
		return new FromTable(null, null, name, alias, null, null, null, null);
	}

	@SafeVarargs
	private static <T> PartList<T> list(T... items) {
		PartList<T> list = new PartList<T>();
		Collections.addAll(list, items);
		return list;
	}

	/** The SELECT of the listed tables whose row column references read. */
	private static ParsedSelect from(FromTable... tables) {
		return new ParsedSelect(list(), list(tables), null, null, null, null, -1, 0);
	}

	private static SelectItem item(ParsedExpression expression, String alias) {
		// The item's text is its expression rendered back to SQL.
		return new SelectItem(SqlTextWriter.getInstance().toSql(expression), expression, alias);
	}

	private static FunctionCall call(String name, ParsedExpression... arguments) {
		return new FunctionCall(name, list(arguments), null);
	}

	private static ParsedSelect select(PartList<SelectItem> items, PartList<FromTable> tables, ParsedCondition where) {
		return new ParsedSelect(items, tables, where, null, null, null, -1, 0);
	}

	private QueryResolver resolver(ParsedSelect statement) {
		// The resolver has a new RowSource and no parent.
		return new QueryResolver(this.functions, new RowSource(), statement, null);
	}

	/** Runs the resolver's two passes and lays the receiver out, with hidden columns if asked. */
	private static RowReceiver run(QueryResolver resolver, boolean hidden) throws Exception {
		RowReceiver receiver = new LayoutRowReceiver();

		// Binding comes before resolving, and the hidden-column choice is made after both but
		// before the layout.
		resolver.bind(receiver);
		resolver.resolve(0, receiver);
		receiver.setIncludeHidden(hidden);
		receiver.layOut(null, null, null);

		return receiver;
	}

	/**
	 * The fail call throws an AssertionError, which is not an Exception, so a statement that
	 * resolves without error is not caught here.
	 */
	private void fails(ParsedSelect statement, String message) {
		try {
			run(this.resolver(statement), false);
			fail("no exception");
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	private static List<String> names(List<ColumnNode> columns) {
		List<String> names = new ArrayList<String>();

		for (ColumnNode column : columns)
			names.add(column.getEffectiveName());

		return names;
	}

	@Test
	public void starTakesTheNestedColumnsInItsPlace() throws Exception {
		FromTable a = table("A", null);
		ParsedSelect row = from(a);
		ParsedSelect outer = select(list(item(new ColumnReference(row, null, "*"), null),
				item(new ColumnReference(row, a, "extra"), null)), list(a), null);
		// A's own columns, as a nested resolver gives them; flag is only in its condition.
		ParsedSelect definition = select(list(item(new ColumnReference(row, a, "id"), null),
				item(new ColumnReference(row, a, "name"), null), item(new ColumnReference(row, a, "title"), null)),
				list(a), new ComparisonCondition(ComparisonOperator.EQUAL, new ColumnReference(row, a, "flag"), null));
		QueryResolver top = this.resolver(outer);
		// The nested resolver is not kept. Its link to top is the last argument, which is how its
		// columns replace the outer star.
		new QueryResolver(this.functions, null, definition, top);

		List<ColumnNode> columns = run(top, false).getRow().columnsOf("A");

		// The star is replaced in place by id, name and title, ahead of extra. flag, used only in
		// the nested condition, does not appear.
		assertEquals(Arrays.asList("id", "name", "title", "extra"), names(columns));
		for (int i = 1; i < columns.size(); i++)
			assertTrue(columns.get(i - 1).getOrdinal() < columns.get(i).getOrdinal());

		// SELECT * FROM Videos v, Channels c: each table's '*' takes its own nested columns.
		FromTable v = table("Videos", "v"), c = table("Channels", "c");
		row = from(v, c);
		top = this.resolver(select(list(item(new ColumnReference(row, null, "*"), null)), list(v, c), null));
		new QueryResolver(this.functions, null, select(list(item(new ColumnReference(row, v, "id"), null),
				item(new ColumnReference(row, v, "title"), null)), list(v), null), top);
		new QueryResolver(this.functions, null, select(list(item(new ColumnReference(row, c, "id"), null),
				item(new ColumnReference(row, c, "name"), null)), list(c), null), top);
		RowReceiver receiver = run(top, false);
		assertEquals(Arrays.asList("id", "title"), names(receiver.getRow().columnsOf("v")));
		assertEquals(Arrays.asList("id", "name"), names(receiver.getRow().columnsOf("c")));

		// An aliased outer column found twice in the nested columns is reported.
		top = this.resolver(select(list(item(new ColumnReference(row, v, "id"), null)), list(v), null));
		new QueryResolver(this.functions, null, select(list(item(new ColumnReference(row, v, "id"), null),
				item(new ColumnReference(row, v, "id"), null)), list(v), null), top);
		try {
			run(top, false);
			fail("no exception");
		} catch (Exception e) {
			assertEquals("Column 'id' was specified multiple times for 'v'", e.getMessage());
		}
	}

	@Test
	public void listedTablesBindTheirColumns() throws Exception {
		FromTable a = table("A", null), b = table("B", null);
		ParsedSelect row = from(a, b);
		ParsedSelect statement = new ParsedSelect(list(item(new ColumnReference(row, a, "x"), null),
				item(new ColumnReference(row, b, "y"), null), item(new ColumnReference(row, null, "*"), null)),
				list(a, b), null, null, null, null, 10, 5);

		RowReceiver receiver = run(this.resolver(statement), false);

		// With no nested resolver, * stays a column of its own under each listed table.
		assertEquals(Arrays.asList("x", "*"), names(receiver.getRow().columnsOf("A")));
		assertEquals(Arrays.asList("y", "*"), names(receiver.getRow().columnsOf("B")));
		// The last two ParsedSelect arguments, 10 and 5, arrive as the receiver's limit and
		// offset.
		assertEquals(10, receiver.limit);
		assertEquals(5, receiver.offset);
	}

	/** After the store, the resolver runs again on a fresh index: new columns, ordinals from the start. */
	@Test
	public void storedResolverRunsAgainFromAFreshIndex() throws Exception {
		FromTable a = table("A", null);
		ParsedSelect row = from(a);
		QueryResolver resolver = this.resolver(select(list(item(new ColumnReference(row, a, "x"), null),
				item(new ColumnReference(row, a, "y"), null)), list(a), null));
		List<ColumnNode> first = run(resolver, false).getRow().columnsOf("A");
		// The store call takes an empty list, after which the resolver can run again.
		resolver.store(new ArrayList<ResolvedStatement<FunctionRegistry>>());
		List<ColumnNode> second = run(resolver, false).getRow().columnsOf("A");

		assertEquals(Arrays.asList("x", "y"), names(second));
		// The second run makes new column objects, but gives them the same ordinals as the first
		// run.
		assertNotSame(first.get(0), second.get(0));
		assertEquals(first.get(1).getOrdinal(), second.get(1).getOrdinal());
	}

	@Test
	public void unqualifiedColumnOfSeveralTablesFails() {
		FromTable a = table("A", null), b = table("B", null);
		// x has no table while two tables are listed, so it cannot be bound to one.
		this.fails(select(list(item(new ColumnReference(from(a, b), null, "x"), null)), list(a, b), null),
				"Column 'x' was specified multiple times");
	}

	@Test
	public void columnWithoutTablesIsUnknown() {
		ParsedSelect none = from();
		this.fails(select(list(item(new ColumnReference(none, null, "x"), null)), list(), null),
				"Unknown column name 'x'");
		// A column that cannot be bound in a condition is reported with the clause name.
		this.fails(select(list(), list(), new ComparisonCondition(ComparisonOperator.EQUAL,
				new ColumnReference(none, null, "x"), new LiteralValue(LiteralKind.NUMBER, "1"))),
				"Unknown column name 'x' in WHERE");
	}

	@Test
	public void functionsBuildTheirNodes() throws Exception {
		FromTable a = table("A", null);
		ParsedSelect row = from(a);
		// The third FunctionCall argument, n, names the COUNT column.
		ParsedSelect statement = select(list(new FunctionCall("COUNT", list(new ColumnReference(row, null, "*")), "n"),
				call("MIN", new ColumnReference(row, a, "y")), call("DISTINCT", new ColumnReference(row, a, "z")),
				call("UPPER", new ColumnReference(row, a, "u")), call("LOWER", new ColumnReference(row, a, "l"))),
				list(a), new ComparisonCondition(ComparisonOperator.EQUAL, call("UPPER", new ColumnReference(row, a, "w")),
						new LiteralValue(LiteralKind.STRING, "'W'")));

		List<ColumnNode> columns = run(this.resolver(statement), true).getRow().columnsOf("A");

		// The select list in order, then what only the condition uses: its literal and w.
		assertEquals(Arrays.asList("n", "y", "z", "u", "LOWER", "", "w"), names(columns));
		assertTrue(columns.get(0).getParent() instanceof AggregateFunctionNode && columns.get(1).getParent() instanceof AggregateFunctionNode);
		assertEquals("COUNT", columns.get(0).getParent().getClauseName());
		assertTrue(columns.get(2).getParent() instanceof DistinctNode);
		assertEquals(OperationNode.class, columns.get(3).getParent().getClass());
		assertTrue(columns.get(4) instanceof ServerFunctionNode);
		assertTrue(columns.get(5) instanceof LiteralNode);
		assertTrue(columns.get(6).getParent() instanceof LocalFunctionNode);
	}

	@Test
	public void misplacedFunctionArgumentsFail() {
		FromTable a = table("A", "a"), b = table("B", "b");
		ParsedSelect row = from(a, b);
		// An aggregate other than COUNT cannot take * as its argument.
		this.fails(select(list(call("SUM", new ColumnReference(row, null, "*"))), list(a), null),
				"* cannot be put into clause SUM");
		this.fails(select(list(call("LOWER", new ColumnReference(row, a, "x"), new ColumnReference(row, b, "y"))),
				list(a, b), null),
				"Statement clause with server-side function is not supported: LOWER(a.x, b.y)");
		FromTable c = table("C", null), d = table("D", null);
		this.fails(select(list(call("LOWER", new ColumnReference(from(c, d), c, "x"), new ColumnReference(from(c, d), d, "y"))),
				list(c, d), null),
				"Statement clause with server-side function is not supported: LOWER(C.x, D.y)");
	}

	@Test
	public void groupingTakesTheOrderedColumnsFirst() throws Exception {
		FromTable a = table("A", null);
		ParsedSelect row = from(a);
		// SELECT A.x, A.y AS v FROM A GROUP BY A.x, A.y ORDER BY 2
		ParsedSelect statement = new ParsedSelect(list(item(new ColumnReference(row, a, "x"), null), item(new ColumnReference(row, a, "y"), "v")),
				list(a), null, list(new ColumnReference(row, a, "x"), new ColumnReference(row, a, "y")), null,
				list(new OrderByItem(new ColumnReference(row, null, "2"))), -1, 0);

		RowReceiver receiver = run(this.resolver(statement), true);
		GroupOrderNode group = null;

		// Every column that has a parent must share that same parent, which is the GroupOrderNode.
		for (ColumnNode column : receiver.getRow().columnsOf("A"))
			if (column.getParent() != null) {
				assertTrue(group == null || group == column.getParent());
				group = (GroupOrderNode) column.getParent();
			}

		// ORDER BY 2 refers to the second select item, y, which is moved ahead of x in the
		// grouping. The receiver's ordered flag stays false.
		assertEquals(Arrays.asList("y", "x"), names(new ArrayList<ColumnNode>((List) group.getChildren())));
		assertTrue(!receiver.ordered);

		// ORDER BY an aggregate is settled there and needs no grouped column.
		statement = new ParsedSelect(list(item(new ColumnReference(row, a, "x"), null)), list(a), null,
				list(new ColumnReference(row, a, "x")), null,
				list(new OrderByItem(call("COUNT", new ColumnReference(row, null, "*")))), -1, 0);
		assertTrue(run(this.resolver(statement), false).ordered);
	}

	@Test
	public void orderedColumnOutsideGroupingFails() {
		FromTable a = table("A", null);
		ParsedSelect row = from(a);
		this.fails(new ParsedSelect(list(item(new ColumnReference(row, a, "x"), null)), list(a), null,
				list(new ColumnReference(row, a, "x")), null, list(new OrderByItem(new ColumnReference(row, a, "y"))), -1, 0),
				"Column A.y is invalid in the ORDER BY clause because it is not contained in the GROUP BY clause");
	}

	@Test
	public void listedTablesBecomeInnerJoins() throws Exception {
		FromTable a = table("A", null), b = table("B", null), c = table("C", null);
		ParsedSelect row = from(a, b, c);
		ComparisonCondition where = new ComparisonCondition(ComparisonOperator.EQUAL, new ColumnReference(row, b, "y"), new ColumnReference(row, c, "z"));
		ParsedSelect statement = select(list(item(new ColumnReference(row, a, "x"), null)), list(a, b, c), where);
		QueryResolver resolver = this.resolver(statement);

		FromTable root = resolver.getStartTable(statement);
		// The listed tables are chained in order: A joins B, and B joins C.
		TableJoin outer = root.getJoin(), inner = outer.getTable().getJoin();

		assertEquals("A", root.getName());
		assertEquals(JoinKind.INNER, outer.getKind());
		assertNull(outer.getCondition());
		assertEquals("B", outer.getTable().getName());
		assertEquals(JoinKind.INNER, inner.getKind());
		// The outer join has no condition, while the inner join takes the WHERE condition itself,
		// the same instance, with the original FromTable C.
		assertSame(where, inner.getCondition());
		assertSame(c, inner.getTable());

		// The innermost join's condition is bound as its ON, besides as the WHERE.
		List<String> clauses = new ArrayList<String>();
		for (ColumnNode column : run(resolver, true).getRow().columnsOf("C"))
			clauses.add(column.getParent().getClauseName());
		Collections.sort(clauses);
		// C's column z is bound twice, once under ON and once under WHERE. The clause names are
		// sorted because the order in which they come back is not checked.
		assertEquals(Arrays.asList("ON", "WHERE"), clauses);
	}

	@Test
	public void subqueryInConditionResolvesIntoItsOwnRow() throws Exception {
		FromTable a = table("A", "a"), b = table("B", null);
		ParsedSelect row = from(a), inner = from(b);
		// SELECT a.id FROM A a WHERE EXISTS (SELECT B.v FROM B WHERE B.aid = a.id)
		NestedSelect subquery = new NestedSelect(list(item(new ColumnReference(inner, b, "v"), null)), list(b),
				new ComparisonCondition(ComparisonOperator.EQUAL, new ColumnReference(inner, b, "aid"), new ColumnReference(row, a, "id")),
				null, null, null, -1, 0);
		ParsedSelect statement = select(list(item(new ColumnReference(row, a, "id"), null)), list(a), new SubqueryCondition(subquery));

		RowReceiver receiver = run(this.resolver(statement), true);
		List<ColumnNode> columns = receiver.getRow().columnsOf("a");

		// a.id appears twice: once from the select list, with no parent, and once from the
		// subquery's correlated reference, under a SubqueryNode.
		assertEquals(Arrays.asList("id", "id"), names(columns));
		assertNull(columns.get(0).getParent());
		assertTrue(columns.get(1).getParent() instanceof SubqueryNode);
		// B's columns are resolved into the subquery's own row and none show under B in the outer
		// row.
		assertTrue(receiver.getRow().columnsOf("B").isEmpty());

		// The same without the alias: SELECT A.id FROM A WHERE EXISTS (... WHERE B.aid = A.id)
		a = table("A", null);
		row = from(a);
		subquery = new NestedSelect(list(item(new ColumnReference(inner, b, "v"), null)), list(b),
				new ComparisonCondition(ComparisonOperator.EQUAL, new ColumnReference(inner, b, "aid"), new ColumnReference(row, a, "id")),
				null, null, null, -1, 0);
		receiver = run(this.resolver(select(list(item(new ColumnReference(row, a, "id"), null)), list(a), new SubqueryCondition(subquery))), true);
		// Without an alias, the correlated reference is found under the table name A.
		assertEquals(Arrays.asList("id", "id"), names(receiver.getRow().columnsOf("A")));
	}
}
