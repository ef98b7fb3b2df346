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
	private final df functions = new df(new nb("LOWER", true), new nb("UPPER", false));

	private static xjd table(String name, String alias) {
		return new xjd(null, null, name, alias, null, null, null, null);
	}

	@SafeVarargs
	private static <T> wbb<T> list(T... items) {
		wbb<T> list = new wbb<T>();
		Collections.addAll(list, items);
		return list;
	}

	/** The SELECT of the listed tables whose row column references read. */
	private static kab from(xjd... tables) {
		return new kab(list(), list(tables), null, null, null, null, -1, 0);
	}

	private static foc item(wsa expression, String alias) {
		return new foc(sjc.c().a(expression), expression, alias);
	}

	private static pf call(String name, wsa... arguments) {
		return new pf(name, list(arguments), null);
	}

	private static kab select(wbb<foc> items, wbb<xjd> tables, ldb where) {
		return new kab(items, tables, where, null, null, null, -1, 0);
	}

	private QueryResolver resolver(kab statement) {
		return new QueryResolver(this.functions, new mg(), statement, null);
	}

	/** Runs the resolver's two passes and lays the receiver out, with hidden columns if asked. */
	private static pd run(QueryResolver resolver, boolean hidden) throws Exception {
		pd receiver = new vyc();

		resolver.a(receiver);
		resolver.a(0, receiver);
		receiver.a(hidden);
		receiver.a(null, null, null);

		return receiver;
	}

	private void fails(kab statement, String message) {
		try {
			run(this.resolver(statement), false);
			fail("no exception");
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	private static List<String> names(List<wuc> columns) {
		List<String> names = new ArrayList<String>();

		for (wuc column : columns)
			names.add(column.h());

		return names;
	}

	@Test
	public void starTakesTheNestedColumnsInItsPlace() throws Exception {
		xjd a = table("A", null);
		kab row = from(a);
		kab outer = select(list(item(new lh(row, null, "*"), null),
				item(new lh(row, a, "extra"), null)), list(a), null);
		// A's own columns, as a nested resolver gives them; flag is only in its condition.
		kab definition = select(list(item(new lh(row, a, "id"), null),
				item(new lh(row, a, "name"), null), item(new lh(row, a, "title"), null)),
				list(a), new xmc(ComparisonOperator.EQUAL, new lh(row, a, "flag"), null));
		QueryResolver top = this.resolver(outer);
		new QueryResolver(this.functions, null, definition, top);

		List<wuc> columns = run(top, false).f().b("A");

		assertEquals(Arrays.asList("id", "name", "title", "extra"), names(columns));
		for (int i = 1; i < columns.size(); i++)
			assertTrue(columns.get(i - 1).u() < columns.get(i).u());

		// SELECT * FROM Videos v, Channels c: each table's '*' takes its own nested columns.
		xjd v = table("Videos", "v"), c = table("Channels", "c");
		row = from(v, c);
		top = this.resolver(select(list(item(new lh(row, null, "*"), null)), list(v, c), null));
		new QueryResolver(this.functions, null, select(list(item(new lh(row, v, "id"), null),
				item(new lh(row, v, "title"), null)), list(v), null), top);
		new QueryResolver(this.functions, null, select(list(item(new lh(row, c, "id"), null),
				item(new lh(row, c, "name"), null)), list(c), null), top);
		pd receiver = run(top, false);
		assertEquals(Arrays.asList("id", "title"), names(receiver.f().b("v")));
		assertEquals(Arrays.asList("id", "name"), names(receiver.f().b("c")));

		// An aliased outer column found twice in the nested columns is reported.
		top = this.resolver(select(list(item(new lh(row, v, "id"), null)), list(v), null));
		new QueryResolver(this.functions, null, select(list(item(new lh(row, v, "id"), null),
				item(new lh(row, v, "id"), null)), list(v), null), top);
		try {
			run(top, false);
			fail("no exception");
		} catch (Exception e) {
			assertEquals("Column 'id' was specified multiple times for 'v'", e.getMessage());
		}
	}

	@Test
	public void listedTablesBindTheirColumns() throws Exception {
		xjd a = table("A", null), b = table("B", null);
		kab row = from(a, b);
		kab statement = new kab(list(item(new lh(row, a, "x"), null),
				item(new lh(row, b, "y"), null), item(new lh(row, null, "*"), null)),
				list(a, b), null, null, null, null, 10, 5);

		pd receiver = run(this.resolver(statement), false);

		assertEquals(Arrays.asList("x", "*"), names(receiver.f().b("A")));
		assertEquals(Arrays.asList("y", "*"), names(receiver.f().b("B")));
		assertEquals(10, receiver.limit);
		assertEquals(5, receiver.offset);
	}

	/** After the store, the resolver runs again on a fresh index: new columns, ordinals from the start. */
	@Test
	public void storedResolverRunsAgainFromAFreshIndex() throws Exception {
		xjd a = table("A", null);
		kab row = from(a);
		QueryResolver resolver = this.resolver(select(list(item(new lh(row, a, "x"), null),
				item(new lh(row, a, "y"), null)), list(a), null));
		List<wuc> first = run(resolver, false).f().b("A");
		resolver.a(new ArrayList<fbd<df>>());
		List<wuc> second = run(resolver, false).f().b("A");

		assertEquals(Arrays.asList("x", "y"), names(second));
		assertNotSame(first.get(0), second.get(0));
		assertEquals(first.get(1).u(), second.get(1).u());
	}

	@Test
	public void unqualifiedColumnOfSeveralTablesFails() {
		xjd a = table("A", null), b = table("B", null);
		this.fails(select(list(item(new lh(from(a, b), null, "x"), null)), list(a, b), null),
				"Column 'x' was specified multiple times");
	}

	@Test
	public void columnWithoutTablesIsUnknown() {
		kab none = from();
		this.fails(select(list(item(new lh(none, null, "x"), null)), list(), null),
				"Unknown column name 'x'");
		this.fails(select(list(), list(), new xmc(ComparisonOperator.EQUAL,
				new lh(none, null, "x"), new naa(ahd.NUMBER, "1"))),
				"Unknown column name 'x' in WHERE");
	}

	@Test
	public void functionsBuildTheirNodes() throws Exception {
		xjd a = table("A", null);
		kab row = from(a);
		kab statement = select(list(new pf("COUNT", list(new lh(row, null, "*")), "n"),
				call("MIN", new lh(row, a, "y")), call("DISTINCT", new lh(row, a, "z")),
				call("UPPER", new lh(row, a, "u")), call("LOWER", new lh(row, a, "l"))),
				list(a), new xmc(ComparisonOperator.EQUAL, call("UPPER", new lh(row, a, "w")),
						new naa(ahd.STRING, "'W'")));

		List<wuc> columns = run(this.resolver(statement), true).f().b("A");

		// The select list in order, then what only the condition uses: its literal and w.
		assertEquals(Arrays.asList("n", "y", "z", "u", "LOWER", "", "w"), names(columns));
		assertTrue(columns.get(0).q() instanceof xua && columns.get(1).q() instanceof xua);
		assertEquals("COUNT", columns.get(0).q().y());
		assertTrue(columns.get(2).q() instanceof gza);
		assertEquals(gk.class, columns.get(3).q().getClass());
		assertTrue(columns.get(4) instanceof kh);
		assertTrue(columns.get(5) instanceof xq);
		assertTrue(columns.get(6).q() instanceof ocd);
	}

	@Test
	public void misplacedFunctionArgumentsFail() {
		xjd a = table("A", "a"), b = table("B", "b");
		kab row = from(a, b);
		this.fails(select(list(call("SUM", new lh(row, null, "*"))), list(a), null),
				"* cannot be put into clause SUM");
		this.fails(select(list(call("LOWER", new lh(row, a, "x"), new lh(row, b, "y"))),
				list(a, b), null),
				"Statement clause with server-side function is not supported: LOWER(a.x, b.y)");
		xjd c = table("C", null), d = table("D", null);
		this.fails(select(list(call("LOWER", new lh(from(c, d), c, "x"), new lh(from(c, d), d, "y"))),
				list(c, d), null),
				"Statement clause with server-side function is not supported: LOWER(C.x, D.y)");
	}

	@Test
	public void groupingTakesTheOrderedColumnsFirst() throws Exception {
		xjd a = table("A", null);
		kab row = from(a);
		// SELECT A.x, A.y AS v FROM A GROUP BY A.x, A.y ORDER BY 2
		kab statement = new kab(list(item(new lh(row, a, "x"), null), item(new lh(row, a, "y"), "v")),
				list(a), null, list(new lh(row, a, "x"), new lh(row, a, "y")), null,
				list(new ugd(new lh(row, null, "2"))), -1, 0);

		pd receiver = run(this.resolver(statement), true);
		kbb group = null;

		for (wuc column : receiver.f().b("A"))
			if (column.q() != null) {
				assertTrue(group == null || group == column.q());
				group = (kbb) column.q();
			}

		assertEquals(Arrays.asList("y", "x"), names(new ArrayList<wuc>((List) group.x())));
		assertTrue(!receiver.ordered);

		// ORDER BY an aggregate is settled there and needs no grouped column.
		statement = new kab(list(item(new lh(row, a, "x"), null)), list(a), null,
				list(new lh(row, a, "x")), null,
				list(new ugd(call("COUNT", new lh(row, null, "*")))), -1, 0);
		assertTrue(run(this.resolver(statement), false).ordered);
	}

	@Test
	public void orderedColumnOutsideGroupingFails() {
		xjd a = table("A", null);
		kab row = from(a);
		this.fails(new kab(list(item(new lh(row, a, "x"), null)), list(a), null,
				list(new lh(row, a, "x")), null, list(new ugd(new lh(row, a, "y"))), -1, 0),
				"Column A.y is invalid in the ORDER BY clause because it is not contained in the GROUP BY clause");
	}

	@Test
	public void listedTablesBecomeInnerJoins() throws Exception {
		xjd a = table("A", null), b = table("B", null), c = table("C", null);
		kab row = from(a, b, c);
		xmc where = new xmc(ComparisonOperator.EQUAL, new lh(row, b, "y"), new lh(row, c, "z"));
		kab statement = select(list(item(new lh(row, a, "x"), null)), list(a, b, c), where);
		QueryResolver resolver = this.resolver(statement);

		xjd root = resolver.a(statement);
		ibd outer = root.e(), inner = outer.c().e();

		assertEquals("A", root.c());
		assertEquals(wkd.INNER, outer.a());
		assertNull(outer.d());
		assertEquals("B", outer.c().c());
		assertEquals(wkd.INNER, inner.a());
		assertSame(where, inner.d());
		assertSame(c, inner.c());

		// The innermost join's condition is bound as its ON, besides as the WHERE.
		List<String> clauses = new ArrayList<String>();
		for (wuc column : run(resolver, true).f().b("C"))
			clauses.add(column.q().y());
		Collections.sort(clauses);
		assertEquals(Arrays.asList("ON", "WHERE"), clauses);
	}

	@Test
	public void subqueryInConditionResolvesIntoItsOwnRow() throws Exception {
		xjd a = table("A", "a"), b = table("B", null);
		kab row = from(a), inner = from(b);
		// SELECT a.id FROM A a WHERE EXISTS (SELECT B.v FROM B WHERE B.aid = a.id)
		xsa subquery = new xsa(list(item(new lh(inner, b, "v"), null)), list(b),
				new xmc(ComparisonOperator.EQUAL, new lh(inner, b, "aid"), new lh(row, a, "id")),
				null, null, null, -1, 0);
		kab statement = select(list(item(new lh(row, a, "id"), null)), list(a), new rlc(subquery));

		pd receiver = run(this.resolver(statement), true);
		List<wuc> columns = receiver.f().b("a");

		assertEquals(Arrays.asList("id", "id"), names(columns));
		assertNull(columns.get(0).q());
		assertTrue(columns.get(1).q() instanceof ijd);
		assertTrue(receiver.f().b("B").isEmpty());

		// The same without the alias: SELECT A.id FROM A WHERE EXISTS (... WHERE B.aid = A.id)
		a = table("A", null);
		row = from(a);
		subquery = new xsa(list(item(new lh(inner, b, "v"), null)), list(b),
				new xmc(ComparisonOperator.EQUAL, new lh(inner, b, "aid"), new lh(row, a, "id")),
				null, null, null, -1, 0);
		receiver = run(this.resolver(select(list(item(new lh(row, a, "id"), null)), list(a), new rlc(subquery))), true);
		assertEquals(Arrays.asList("id", "id"), names(receiver.f().b("A")));
	}
}
