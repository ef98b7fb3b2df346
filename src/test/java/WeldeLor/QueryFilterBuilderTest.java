/*
 * Checks which parts of a query QueryFilterBuilder pushes to each source table as SQL text, and
 * the comparisons it lists per table. Criteria are built with the short helpers below and handed
 * over with the tables of row 0. LIMIT and OFFSET appear only when every criterion is written for
 * one table. Otherwise the LIMIT is dropped, and parts that cannot be written are left out. The
 * last test evaluates conditions against the current row of a table read earlier.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class QueryFilterBuilderTest {
    private final TableRef t = new TableRef("t");

    /**
     * All tables are listed under key 0.
     */
    static HashMap<Integer, List<TableRef>> rows(TableRef... tables) {
        HashMap<Integer, List<TableRef>> m = new HashMap<Integer, List<TableRef>>();
        m.put(0, Arrays.asList(tables));
        return m;
    }

    static ComparisonCriteria cmp(ComparisonOperator op, Criteria l, Criteria r) {
        return new ComparisonCriteria(op, l, r);
    }

    static ColumnCriteria col(TableRef table, String name) {
        return new ColumnCriteria(table, name);
    }

    static FieldCriteria lit(Object v) {
        return FieldCriteria.literal(v);
    }

    static LogicalCriteria and(Criteria l, Criteria r) {
        return new LogicalCriteria(LogicalOperator.And, l, r);
    }

    static LogicalCriteria or(Criteria l, Criteria r) {
        return new LogicalCriteria(LogicalOperator.Or, l, r);
    }

    /**
     * When limit is set, the fourth argument is 5, which shows up as OFFSET 5. A negative limit
     * passes -1 for both.
     */
    static QueryFilterBuilder build(HashMap<Integer, List<TableRef>> rows, int limit, QueryParameters pc, Criteria... criteria) throws Exception {
        return new QueryFilterBuilder(rows, Arrays.asList(criteria), limit, limit < 0 ? -1 : 5, pc);
    }

    @Test
    public void pushesWhereOrderByLimitAndListsColumnComparisons() throws Exception {
        Criteria where = and(cmp(ComparisonOperator.EQUAL, col(t, "Name"), lit("O'Brien")), cmp(ComparisonOperator.BIGGER, lit(5), col(t, "Views")));
        OrderColumnList order = new OrderColumnList();
        order.add(new OrderColumn(col(t, "Views"), SortDirection.Desc));
        order.add(new OrderColumn(col(t, "Name"), SortDirection.Asc));
        QueryFilterBuilder b = build(rows(t), 10, new QueryParameters(), where, new OrderByCriteria(order));

        // The quote in O'Brien is doubled. 5 > [Views] keeps its written order, and ORDER BY
        // leaves out ASC for the ascending column.
        assertEquals("WHERE ([Name] = 'O''Brien') AND (5 > [Views]) ORDER BY [Views] DESC,[Name] LIMIT 10 OFFSET 5", b.buildQuery(t));
        assertTrue(b.isEvaluatedInMemory(t));
        // A new reference named T, not t itself, still yields t's two comparisons.
        List<FieldCriterion> fc = b.getFieldCriteria(new TableRef("T"));
        assertEquals(2, fc.size());
        assertEquals("Views", fc.get(1).getColumn());
        // The comparison is listed with the column on the left, so 5 > Views becomes Views SMALLER
        // 5.
        assertEquals(ComparisonOperator.SMALLER, fc.get(1).getComparison());
        assertEquals(5, fc.get(1).getValue());
        // Separate filters on one table are all pushed.
        b = build(rows(t), 10, new QueryParameters(), cmp(ComparisonOperator.EQUAL, col(t, "ChannelId"), lit("UC1")), cmp(ComparisonOperator.BIGGER, col(t, "Views"), lit(100)));
        assertEquals("WHERE ([ChannelId] = 'UC1') AND ([Views] > 100) LIMIT 10 OFFSET 5", b.buildQuery(t));
    }

    @Test
    public void partialClauseKeepsOnlyPushableParts() throws Exception {
        QueryParameters pc = new QueryParameters();
        pc.set("p", "x");
        pc.set("q", "v");
        pc.exclude(QueryParameters.Clause.Where, "p");
        Criteria where = and(and(cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1)), cmp(ComparisonOperator.EQUAL, col(t, "y"), FieldCriteria.parameter("p"))),
                cmp(ComparisonOperator.EQUAL, col(t, "z"), FieldCriteria.parameter("q")));
        QueryFilterBuilder b = build(rows(t), 10, pc, where);
        // The rest is filtered after reading, so the source must not stop at 10 rows.
        assertEquals("WHERE ([x] = 1) AND ([z] = 'v')", b.buildQuery(t));
        // Only part of the clause is pushed here, and this reports false, unlike the fully pushed
        // query above.
        assertFalse(b.isEvaluatedInMemory(t));

        // An OR with a side that can't be written pushes nothing; a negated side can be written.
        b = build(rows(t), 10, pc, or(cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1)), cmp(ComparisonOperator.EQUAL, col(t, "y"), FieldCriteria.parameter("p"))));
        // Nothing is pushed, not even the LIMIT.
        assertEquals("", b.buildQuery(t));
        b = build(rows(t), 10, pc, or(new NotCriteria(cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1))), cmp(ComparisonOperator.EQUAL, col(t, "y"), lit(2))));
        assertEquals("WHERE (NOT ([x] = 1)) OR ([y] = 2) LIMIT 10 OFFSET 5", b.buildQuery(t));
        // NOT over a partial clause would drop rows.
        b = build(rows(t), 10, pc, and(new NotCriteria(and(cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1)),
                cmp(ComparisonOperator.EQUAL, col(t, "y"), FieldCriteria.parameter("p")))), cmp(ComparisonOperator.EQUAL, col(t, "z"), lit(3))));
        // The whole NOT is left out and only z = 3 is pushed, without LIMIT.
        assertEquals("WHERE [z] = 3", b.buildQuery(t));
    }

    @Test
    public void limitDroppedUnderJoinNegationUnsortableOrderOrSeveralTables() throws Exception {
        TableRef u = new TableRef("u");
        ComparisonCriteria join = cmp(ComparisonOperator.EQUAL, col(t, "id"), col(u, "tid"));
        join.setJoin(true);
        QueryParameters pc = new QueryParameters();
        // The join comparison against table u is not written and the LIMIT is dropped, while x = 1
        // is still pushed.
        assertEquals("WHERE [x] = 1", build(rows(t), 10, pc, join, cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1))).buildQuery(t));

        // A lone NOT comparison, or one flagged as negated, pushes nothing at all.
        assertEquals("", build(rows(t), 10, pc, new NotCriteria(cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1)))).buildQuery(t));
        ComparisonCriteria negated = cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1));
        negated.setNegated(true);
        assertEquals("", build(rows(t), 10, pc, negated).buildQuery(t));

        ColumnCriteria unsortable = col(t, "x");
        unsortable.setSortable(false);
        OrderColumnList order = new OrderColumnList();
        order.add(new OrderColumn(unsortable, SortDirection.Asc));
        // Ordering on an unsortable column writes no ORDER BY and no LIMIT.
        assertEquals("", build(rows(t), 10, pc, new OrderByCriteria(order)).buildQuery(t));

        QueryFilterBuilder b = build(rows(t, u), 10, pc, and(cmp(ComparisonOperator.EQUAL, col(t, "x"), lit(1)), cmp(ComparisonOperator.EQUAL, col(u, "y"), lit(2))));
        // With two tables in the row, each gets only its own comparison and neither gets a LIMIT.
        assertEquals("WHERE [x] = 1", b.buildQuery(t));
        assertEquals("WHERE [y] = 2", b.buildQuery(u));
        // Each table lists only the comparisons on its own columns.
        assertEquals(1, b.getFieldCriteria(t).size());
        assertEquals("y", b.getFieldCriteria(u).get(0).getColumn());
    }

    @Test
    public void evaluatesConditionsPerRowOfEarlierTables() throws Exception {
        TableRef a = new TableRef("a");
        TableRef b = new TableRef("b");
        // Table a already holds two rows, a0 and a1, both of kind k.
        a.setResult(new ListResultSet(new String[] { "Id", "Kind" }, 12, new Object[] { "a0", "k" }, new Object[] { "a1", "k" }));
        Criteria f = and(cmp(ComparisonOperator.EQUAL, col(b, "AId"), col(a, "Id")),
                and(cmp(ComparisonOperator.EQUAL, col(a, "Kind"), lit("k")), cmp(ComparisonOperator.BIGGER, col(b, "N"), col(a, "Id"))));
        QueryFilterBuilder qb = build(rows(a, b), -1, new QueryParameters(), f);

        // Evaluating b at row 1 of a gives two column entries, sorted so that AId comes first and
        // N last.
        TreeMap<ColumnCriteria, CriteriaGroup> m = qb.evaluate(b, 1);
        assertEquals(2, m.size());
        Map.Entry<ColumnCriteria, CriteriaGroup> aid = m.firstEntry();
        assertEquals("AId", aid.getKey().getName());
        assertTrue(aid.getValue().isExact());
        // b.AId = a.Id becomes an exact match on a1, the Id in row 1. N > a.Id is not exact.
        assertEquals("a1", ((FieldCriteria) aid.getValue().iterator().next()).getValue());
        assertFalse(m.lastEntry().getValue().isExact());
        // Conditions on a alone reduce to literals: Kind gives k at row 0, and it is the only part
        // written in a's WHERE.
        assertEquals("k", ((FieldCriteria) qb.evaluate(a, 0).firstEntry().getValue().iterator().next()).getValue());
        assertEquals("WHERE [Kind] = 'k'", qb.buildQuery(a));

        // A filter that can't be indexed drops everything registered.
        qb = build(rows(a, b), -1, new QueryParameters(), f, new NotCriteria(cmp(ComparisonOperator.EQUAL, col(a, "Id"), lit("a0"))));
        // A NOT over a's Id, alongside the indexable filter, leaves nothing registered for b.
        assertTrue(qb.evaluate(b, 1).isEmpty());
        // So does one with a side that can't be indexed.
        qb = build(rows(a, b), -1, new QueryParameters(), or(cmp(ComparisonOperator.EQUAL, col(b, "AId"), col(a, "Id")),
                new NotCriteria(cmp(ComparisonOperator.EQUAL, col(a, "Id"), lit("a0")))));
        assertTrue(qb.evaluate(b, 1).isEmpty());
    }
}
