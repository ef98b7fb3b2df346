/*
 * Works out, for the tables listed under index 0 of rowsByIndex, which filter and ordering
 * criteria can become per-table SQL and which comparisons are registered for in-memory evaluation.
 * The constructor runs checkEvaluator, then initClauses; each runs only once, guarded by its flag.
 * checkEvaluator passes filter criteria through prepareIndexed and addToEvaluator to fill
 * criteriaEvaluator, and clears it if a criterion can't be handled. initClauses uses
 * buildWhereClause and buildOrderBy, both resting on canEvaluate, which also records column
 * conditions in fieldCriteriaByTable. buildQuery, getFieldCriteria and isEvaluatedInMemory then
 * read the stored results per table.
 */
package WeldeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class QueryFilterBuilder {
    /**
     * Only index 0 is ever read, and it must be present, or initClauses fails on its size.
     */
    private HashMap<Integer, List<TableRef>> rowsByIndex;
    private CriteriaEvaluator criteriaEvaluator = new IndexedCriteriaEvaluator();
    private HashMap<TableRef, SqlClause> whereClauses = new HashMap();
    /**
     * Keyed by the TableRef itself, while fieldCriteriaByTable below is keyed by the upper-cased
     * table name.
     */
    private HashMap<TableRef, String> orderClauses = new HashMap();
    private boolean initialized = false;
    private boolean built = false;
    private HashMap<String, List<FieldCriterion>> fieldCriteriaByTable = new HashMap();
    /**
     * A limit or offset of -1 is left out by buildQuery; initClauses sets both to -1 when
     * clauseLimit ends up false.
     */
    private int limit;
    private int offset;
    private QueryParameters parameters;

    @SuppressWarnings("unchecked")
    public QueryFilterBuilder(HashMap<Integer, List<TableRef>> rowsByIndex, List<Criteria> criteriaList, int limit, int offset, QueryParameters queryParameters)
            throws Exception {
        this.rowsByIndex = rowsByIndex;
        this.limit = limit;
        this.offset = offset;
        this.parameters = queryParameters;
        checkEvaluator(criteriaList);
        initClauses(criteriaList);
    }

    private boolean isEqualOperator(ComparisonOperator op) {
        return op.equals(ComparisonOperator.EQUAL);
    }

    private boolean isAndOperator(LogicalOperator op) {
        return op.equals(LogicalOperator.And);
    }

    @SuppressWarnings("unchecked")
    private void initClauses(List<Criteria> criteriaList) throws Exception {
        // Don't call again if we've already built clauses for the provided filter
        if (built) {
            return;
        }
        boolean clauseLimit = false;
        SqlQuoter quoter = SqlQuoter.getInstance();
        List<TableRef> firstRowTables = rowsByIndex.get(0);
        // If it's only one row and there are no conditional tables, then we can
        // apply the clause limit.
        clauseLimit = firstRowTables.size() == 1;
        for (Criteria criterion : criteriaList) {
            // Group-by, aggregate, negated and join criteria build no clause at all, and they rule
            // out LIMIT and OFFSET.
            if (criterion.isGroupBy() || (criterion.isAggregate()) || (criterion.isNegated()) || (criterion.isJoin())) {
                clauseLimit = false;
                continue;
            }
            if (criterion.isOrderBy()) {
                // Build order by for every column. Only apply clause limit if it applies to all.
                for (TableRef tableRef : firstRowTables) {
                    String orderBy = buildOrderBy(criterion, tableRef, quoter);
                    if (orderBy != null) {
                        // A later order-by criterion replaces an earlier one's string for the same
                        // table.
                        orderClauses.put(tableRef, orderBy);
                    } else {
                        // If there is any one clause that can't be fully resolved, then don't apply
                        // the clause limit, since all of them have to be applied.
                        clauseLimit = false;
                    }
                }
            } else if (criterion.isFilter()) {
                // Build where clauses. If a clause can only be partially applied, then apply it
                // for each column individually.
                for (TableRef tableRef : firstRowTables) {
                    SqlClause where = buildWhereClause(criterion, tableRef, quoter);
                    // Only a FULL result keeps the limit; a null result is skipped entirely.
                    if (where == null || !where.equals(SqlClause.FULL)) clauseLimit = false;
                    if (where == null) continue;
                    // Partial clauses are kept only when they carry SQL. A table's clauses are
                    // joined with AND.
                    if (whereClauses.containsKey(tableRef)) where = whereClauses.get(tableRef).combine(where, LogicalOperator.And);
                    // A combined result that is neither kind leaves the table's earlier clause in
                    // place.
                    if (where.equals(SqlClause.PARTIAL) && where.getSql() != null) {
                        whereClauses.put(tableRef, where);
                    } else if (where.equals(SqlClause.FULL)) {
                        whereClauses.put(tableRef, where);
                    }
                }
            }
        }
        // Disable clause limits if an evaluated clause was unable to be fully evaluated in-memory later.
        if (!clauseLimit) {
            // Two tables under index 0 with limit 10 and offset 5 leave both at -1, so buildQuery
            // adds neither LIMIT nor OFFSET.
            this.offset = (this.limit = -1);
        }
        built = true;
    }

    private void checkEvaluator(List<Criteria> criteriaList) {
        // We don't want to call again if we've already determined if we can in-memory
        // evaluate certain column values.
        if (initialized) return;

        for (Criteria c : criteriaList) {
            // We don't check order by columns because we won't be evaluating these in memory.
            if ((!c.isAggregate()) && (!c.isOrderBy()) && (c.isFilter())
                    && (!c.isJoin())) {
                // Starts at row index 0 as exact. A criterion it can't handle, such as a top-level
                // NotCriteria, clears everything registered so far, including entries from earlier
                // criteria.
                if (!prepareIndexed(c, 0, false)) {
                    criteriaEvaluator.clear();
                    break; // Found a conditional table, we will have to bail out since we can't
                    // properly evaluate criteria and return fewer records than requested or all records.
                }
            }
        }
        initialized = true;
    }

    private String buildOrderBy(Criteria criterion, TableRef tableRef, SqlQuoter quoter)
            throws Exception {
        // Only an OrderByCriteria whose columns all belong to this table and are sortable
        // qualifies. Name ascending and age descending give " ORDER BY " + quoted name + "," +
        // quoted age + " DESC"; the leading space lets buildQuery append it straight after the
        // WHERE text.
        if ((criterion instanceof OrderByCriteria) && (canEvaluate(criterion, tableRef, true, null))) {
            StringBuilder orderBy = new StringBuilder();
            OrderColumnList orderColumns = ((OrderByCriteria) criterion).getOrderColumns();
            if ((orderColumns == null) || (orderColumns.size() == 0)) return null;
            orderBy.append(" ORDER BY ");
            boolean hasPrevious = false;
            for (Object entry : orderColumns) {
                OrderColumn column = (OrderColumn) entry;
                if (hasPrevious) orderBy.append(",");
                orderBy.append(quoter.quote(column.getColumnName()));
                if (column.getDirection().equals(SortDirection.Desc)) orderBy.append(" DESC");
                hasPrevious = true;
            }
            return orderBy.toString();
        }
        return null;
    }

    private SqlClause buildWhereClause(Criteria criterion, TableRef tableRef, SqlQuoter quoter)
            throws Exception {
        if ((criterion instanceof ComparisonCriteria)) {
            // A comparison becomes SQL only when canEvaluate accepts it with the WHERE parameter
            // values passed in; otherwise UNSUPPORTED is returned.
            return (canEvaluate(criterion, tableRef, false, parameterValues(QueryParameters.Clause.Where)))
                    ? ((ComparisonCriteria) criterion).toSql(this.parameters) : SqlClause.UNSUPPORTED;
        }
        if ((criterion instanceof LogicalCriteria)) {
            LogicalCriteria logical = (LogicalCriteria) criterion;
            SqlClause leftClause = buildWhereClause(logical.getLeft(), tableRef, quoter);
            // A null from either side, which comes from a criterion type buildWhereClause doesn't
            // handle, makes the whole logical node null; otherwise both sides are combined with
            // the node's own operator.
            if (leftClause == null) return null;
            SqlClause rightClause = buildWhereClause(logical.getRight(), tableRef, quoter);
            if (rightClause == null) return null;
            return leftClause.combine(rightClause, logical.getLogicalOperator());
        }

        if ((criterion instanceof NotCriteria)) {
            SqlClause left = buildWhereClause((Criteria) ((NotCriteria) criterion).getChildren().get(0), tableRef, quoter);
            if (left == null) return null;
            return left.negate();
        }
        return null;
    }

    private List<Object> parameterValues(QueryParameters.Clause type) {
        return this.parameters.getValues(type);
    }

    @SuppressWarnings("unchecked")
    private boolean canEvaluate(Criteria criterion, TableRef tableRef, boolean includeOrder, List<Object> excludeParameters)
            throws Exception {
        // A match on the given parameter values rules the criterion out before anything is
        // recorded.
        if (criterion.usesParameters(excludeParameters)) {
            return false;
        }
        List children = criterion.getChildren();
        // A node with children passes only if every child does, and an empty child list passes;
        // the leaf checks below never apply to such a node.
        if (children != null) {
            for (Object c : children) {
                if (!canEvaluate((Criteria) c, tableRef, includeOrder, excludeParameters)) {
                    return false;
                }
            }
            return true;
        }
        // Side effect: each call that reaches a conditioned column of this table appends a
        // FieldCriterion, so a condition reached by several calls is listed once per call.
        if ((criterion instanceof ColumnCriteria) && (((ColumnCriteria) criterion).hasCondition())
                && (Identifiers.sameName(((ColumnCriteria) criterion).getTable().getName(), tableRef.getName()))) {
            ColumnCondition condition = ((ColumnCriteria) criterion).getCondition();
            FieldCriterion fieldCriterion = new FieldCriterion(condition.getColumn(), condition.getComparison(), condition.getComparedValue());
            List criteria = null;
            String key = tableRef.getName().toUpperCase();
            if (this.fieldCriteriaByTable.containsKey(key)) criteria = this.fieldCriteriaByTable.get(key);
            else {
                criteria = new ArrayList();
                this.fieldCriteriaByTable.put(key, criteria);
            }
            criteria.add(fieldCriterion);
        }
        // Parsed as literal OR (column on this table AND (not ordering OR sortable)), so a column
        // of another table fails.
        return (criterion.isLiteral())
                || ((criterion instanceof ColumnCriteria))
                && (Identifiers.sameName(((ColumnCriteria) criterion).getTable().getName(), tableRef.getName()))
                && ((!includeOrder) || (((ColumnCriteria) criterion).isSortable()));
    }

    @SuppressWarnings("unchecked")
    private boolean prepareIndexed(Criteria criterion, int index, boolean parentInexact) {
        if ((criterion instanceof ComparisonCriteria)) {
            // Inexact once any enclosing logical node is not AND, or this operator is not EQUAL.
            // In a = 1 AND b < 2 the first comparison is exact and the second inexact, while under
            // OR both are inexact.
            boolean inexact = (parentInexact) || (!isEqualOperator(((ComparisonCriteria) criterion).getOperator()));
            List<TableRef> row = rowsByIndex.get(index);
            List<TableRef> added = new ArrayList();
            // Each table sees only the tables before it in the row as added, so operands must come
            // from earlier tables.
            for (TableRef tableRef : row) {
                addToEvaluator((ComparisonCriteria) criterion, tableRef, added, inexact);
                added.add(tableRef);
            }
            return true;
        }
        if ((criterion instanceof LogicalCriteria)) {
            boolean inexact = (parentInexact) || (!isAndOperator(((LogicalCriteria) criterion).getLogicalOperator()));
            for (CriteriaNode child : criterion.getChildren()) {
                if (!prepareIndexed((Criteria) child, index, inexact)) return false;
            }
            return true;
        }
        // Anything other than a comparison or a logical node, such as a NotCriteria, makes the
        // whole criterion unusable.
        return false;
    }

    private void addToEvaluator(ComparisonCriteria comparison, TableRef tableRef, List<TableRef> added, boolean inexact) {
        // The group is created with !inexact. Registration is skipped if any other operand refers to a
        // table not yet added, or if no operand is on this table.
        CriteriaGroup operands = new CriteriaGroup(!inexact);
        // If several operands are on this table, the last one becomes the source column. For
        // tables T1 then T2 and T2.x = T1.y, T1 registers nothing because T2.x is on no added
        // table, while T2 registers x with T1.y as its operand.
        ColumnCriteria sourceColumn = null;
        for (CriteriaNode c : comparison.getChildren()) {
            if (((c instanceof ColumnCriteria)) && (Identifiers.sameName(((FieldCriteria) c).getTable().getName(), tableRef.getName()))) {
                sourceColumn = (ColumnCriteria) c;
            } else if (onlyReferences((Criteria) c, added)) {
                operands.add(c);
            } else {
                return;
            }
        }
        if (sourceColumn == null) return;
        this.criteriaEvaluator.register(tableRef, sourceColumn, operands, comparison.isNegated());
    }

    @SuppressWarnings("unchecked")
    private boolean onlyReferences(Criteria c, List<TableRef> addedTables) {
        List children = c.getChildren();
        // An empty child list is treated as a leaf; a leaf passes if it is a literal or a field on
        // one of the added tables, compared by name.
        if ((children != null) && (children.size() != 0)) {
            for (Object child : children) {
                if (!onlyReferences((Criteria) child, addedTables)) return false;
            }
            return true;
        }
        if (c.isLiteral()) return true;
        if (!(c instanceof FieldCriteria)) return false;
        TableRef fieldTable = ((FieldCriteria) c).getTable();
        for (TableRef tableRef : addedTables) {
            if (Identifiers.sameName(fieldTable.getName(), tableRef.getName())) return true;
        }
        return false;
    }

    public TreeMap<ColumnCriteria, CriteriaGroup> evaluate(TableRef tableRef, int rowNumber)
            throws Exception {
        return this.criteriaEvaluator.evaluate(tableRef, rowNumber);
    }

    public String buildQuery(TableRef tableRef) throws Exception {
        StringBuilder sql = new StringBuilder();
        SqlClause where = (this.whereClauses.containsKey(tableRef))
                ? this.whereClauses.get(tableRef)
                : null;
        // A stored WHERE text of a = 1, an order " ORDER BY ...", limit 10 and offset 0 give
        // "WHERE a = 1 ORDER BY ... LIMIT 10 OFFSET 0"; a limit or offset of 0 is still written.
        String clause = where == null ? "" : where.getSql();
        if (clause.length() > 0) sql.append("WHERE ").append(clause);
        String order = (this.orderClauses.containsKey(tableRef))
                ? this.orderClauses.get(tableRef) : "";
        if (order.length() > 0) sql.append(order);
        if (this.limit >= 0) sql.append(" LIMIT ").append(this.limit);
        if (this.offset >= 0) sql.append(" OFFSET ").append(this.offset);
        return sql.toString();
    }

    public List<FieldCriterion> getFieldCriteria(TableRef tableRef) {
        String key = tableRef.getName().toUpperCase();
        return (this.fieldCriteriaByTable.containsKey(key)) ? this.fieldCriteriaByTable.get(key) : null;
    }

    public boolean isEvaluatedInMemory(TableRef tableRef) {
        SqlClause where = (this.whereClauses.containsKey(tableRef))
                ? this.whereClauses.get(tableRef)
                : null;
        return (where != null) && (where.equals(SqlClause.FULL));
    }
}
