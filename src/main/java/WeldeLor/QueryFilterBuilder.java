package WeldeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Pushes where, order-by, limit and offset clauses down to each table of row 0, and records
 * criteria that can be checked in memory. limit or offset set to -1 means the clause is left out.
 */
public class QueryFilterBuilder {
    private HashMap<Integer, List<TableRef>> rowsByIndex;
    private CriteriaEvaluator expressionEvaluator = new IndexedCriteriaEvaluator();
    private HashMap<TableRef, SqlClause> whereClauses = new HashMap();
    private HashMap<TableRef, String> orderClauses = new HashMap();
    private boolean initialized = false;
    private boolean built = false;
    private HashMap<String, List<FieldCriterion>> fieldMap = new HashMap();
    private int limit;
    private int offset;
    private QueryParameters parameters;

    @SuppressWarnings("unchecked")
    public QueryFilterBuilder(HashMap<Integer, List<TableRef>> rowsByIndex, List<Criteria> list, int limit, int offset, QueryParameters pc)
            throws Exception {
        this.rowsByIndex = rowsByIndex;
        this.limit = limit;
        this.offset = offset;
        this.parameters = pc;
        // The in-memory evaluator is prepared before the clauses are built. Both steps run only
        // once for each builder.
        checkEvaluator(list);
        initClauses(list);
    }

    private boolean isEqualOperator(ComparisonOperator op) {
        return op.equals(ComparisonOperator.EQUAL);
    }

    private boolean isAndOperator(LogicalOperator op) {
        return op.equals(LogicalOperator.And);
    }

    @SuppressWarnings("unchecked")
    private void initClauses(List<Criteria> fc) throws Exception {
        // Don't call again if we've already built clauses for the provided filter
        if (built) {
            return;
        }
        boolean clauseLimit = false;
        SqlQuoter qh = SqlQuoter.getInstance();
        List<TableRef> row1 = rowsByIndex.get(0);
        // If it's only one row and there are no conditional tables, then we can
        // apply the clause limit.
        clauseLimit = row1.size() == 1;
        for (Criteria cr : fc) {
            // Grouping, aggregates, negation or joins cannot be limited per table, so any one of
            // them turns off LIMIT and OFFSET.
            if (cr.isGroupBy() || (cr.isAggregate()) || (cr.isNegated()) || (cr.isJoin())) {
                clauseLimit = false;
                continue;
            }
            if (cr.isOrderBy()) {
                // Build order by for every column. Only apply clause limit if it applies to all.
                for (TableRef col : row1) {
                    String orderBy = buildOrderBy(cr, col, qh);
                    if (orderBy != null) {
                        orderClauses.put(col, orderBy);
                    } else {
                        // If there is any one clause that can't be fully resolved, then don't apply
                        // the clause limit, since all of them have to be applied.
                        clauseLimit = false;
                    }
                }
            } else if (cr.isFilter()) {
                // Build where clauses. If a clause can only be partially applied, then apply it
                // for each column individually.
                for (TableRef col : row1) {
                    SqlClause where = buildWhereClause(cr, col, qh);
                    if (where == null || !where.equals(SqlClause.FULL)) clauseLimit = false;
                    if (where == null) continue;
                    // Partial clauses are kept only when they carry SQL. A table's clauses are
                    // joined with AND.
                    if (whereClauses.containsKey(col)) where = whereClauses.get(col).combine(where, LogicalOperator.And);
                    if (where.equals(SqlClause.PARTIAL) && where.getSql() != null) {
                        whereClauses.put(col, where);
                    } else if (where.equals(SqlClause.FULL)) {
                        whereClauses.put(col, where);
                    }
                }
            }
        }
        // Disable clause limits if an evaluated clause was unable to be fully evaluated in-memory later.
        if (!clauseLimit) {
            // Both limit and offset are set to -1, so buildQuery leaves them out.
            this.offset = (this.limit = -1);
        }
        built = true;
    }

    private void checkEvaluator(List<Criteria> fc) {
        // We don't want to call again if we've already determined if we can in-memory
        // evaluate certain column values.
        if (initialized) return;

        for (Criteria c : fc) {
            // We don't check order by columns because we won't be evaluating these in memory.
            if ((!c.isAggregate()) && (!c.isOrderBy()) && (c.isFilter())
                    && (!c.isJoin())) {
                // Any filter that cannot be indexed clears everything registered so far, and the
                // rest of the filters are skipped.
                if (!prepareIndexed(c, 0, false)) {
                    expressionEvaluator.clear();
                    break; // Found a conditional table, we will have to bail out since we can't
                    // properly evaluate criteria and return fewer records than requested or all records.
                }
            }
        }
        initialized = true;
    }

    private String buildOrderBy(Criteria cr, TableRef col, SqlQuoter qh)
            throws Exception {
        // Returns null unless every ordered column belongs to this table and can be sorted, which
        // in turn disables the clause limit.
        if ((cr instanceof OrderByCriteria) && (canEvaluate(cr, col, true, null))) {
            StringBuilder orderBy = new StringBuilder();
            OrderColumnList ordCols = ((OrderByCriteria) cr).getOrderColumns();
            if ((ordCols == null) || (ordCols.size() == 0)) return null;
            orderBy.append(" ORDER BY ");
            boolean hasPrevious = false;
            for (Object oc : ordCols) {
                OrderColumn column = (OrderColumn) oc;
                if (hasPrevious) orderBy.append(",");
                orderBy.append(qh.quote(column.getColumnName()));
                if (column.getDirection().equals(SortDirection.Desc)) orderBy.append(" DESC");
                hasPrevious = true;
            }
            return orderBy.toString();
        }
        return null;
    }

    private SqlClause buildWhereClause(Criteria cr, TableRef col, SqlQuoter qh)
            throws Exception {
        if ((cr instanceof ComparisonCriteria)) {
            return (canEvaluate(cr, col, false, parameterValues(QueryParameters.Clause.Where)))
                    ? ((ComparisonCriteria) cr).toSql(this.parameters) : SqlClause.UNSUPPORTED;
        }
        if ((cr instanceof LogicalCriteria)) {
            LogicalCriteria l = (LogicalCriteria) cr;
            SqlClause lSql = buildWhereClause(l.getLeft(), col, qh);
            if (lSql == null) return null;
            SqlClause rSql = buildWhereClause(l.getRight(), col, qh);
            if (rSql == null) return null;
            return lSql.combine(rSql, l.getLogicalOperator());
        }

        if ((cr instanceof NotCriteria)) {
            SqlClause left = buildWhereClause((Criteria) ((NotCriteria) cr).getChildren().get(0), col, qh);
            if (left == null) return null;
            return left.negate();
        }
        return null;
    }

    private List<Object> parameterValues(QueryParameters.Clause type) {
        return this.parameters.getValues(type);
    }

    @SuppressWarnings("unchecked")
    private boolean canEvaluate(Criteria cr, TableRef col, boolean includeOrder, List<Object> excludeParameters)
            throws Exception {
        if (cr.usesParameters(excludeParameters)) {
            return false;
        }
        List children = cr.getChildren();
        if (children != null) {
            for (Object c : children) {
                if (!canEvaluate((Criteria) c, col, includeOrder, excludeParameters)) {
                    return false;
                }
            }
            return true;
        }
        if ((cr instanceof ColumnCriteria) && (((ColumnCriteria) cr).hasCondition())
                && (Identifiers.sameName(((ColumnCriteria) cr).getTable().getName(), col.getName()))) {
            ColumnCondition crc = (ColumnCondition) ((ColumnCriteria) cr).getCondition();
            FieldCriterion vc = new FieldCriterion(crc.getColumn(), crc.getComparison(), crc.getComparedValue());
            List criteria = null;
            String key = col.getName().toUpperCase();
            if (this.fieldMap.containsKey(key)) criteria = this.fieldMap.get(key);
            else {
                criteria = new ArrayList();
                this.fieldMap.put(key, criteria);
            }
            criteria.add(vc);
        }
        // The && operators bind tighter than ||, so a literal passes on its own and a column must
        // also match this table, and be sortable when ordering.
        return (cr.isLiteral())
                || ((cr instanceof ColumnCriteria))
                && (Identifiers.sameName(((ColumnCriteria) cr).getTable().getName(), col.getName()))
                && ((!includeOrder) || (((ColumnCriteria) cr).isSortable()));
    }

    @SuppressWarnings("unchecked")
    private boolean prepareIndexed(Criteria cr, int index, boolean ao) {
        if ((cr instanceof ComparisonCriteria)) {
            boolean andOp = (ao) || (!isEqualOperator(((ComparisonCriteria) cr).getOperator()));
            List<TableRef> row = rowsByIndex.get(index);
            List<TableRef> added = new ArrayList();
            // Each table may only depend on the tables before it in this row. For example, the
            // third table sees only the first two.
            for (TableRef col : row) {
                addToEvaluator((ComparisonCriteria) cr, col, added, andOp);
                added.add(col);
            }
            return true;
        }
        if ((cr instanceof LogicalCriteria)) {
            boolean andOp = (ao) || (!isAndOperator(((LogicalCriteria) cr).getLogicalOperator()));
            for (CriteriaNode child : cr.getChildren()) {
                if (!prepareIndexed((Criteria) child, index, andOp)) return false;
            }
            return true;
        }
        return false;
    }

    private void addToEvaluator(ComparisonCriteria aca, TableRef col, List<TableRef> added, boolean ao) {
        // The group is created with !ao. Registration is skipped if any other operand refers to a
        // table not yet added, or if no operand is on this table.
        CriteriaGroup and = new CriteriaGroup(!ao);
        ColumnCriteria sourceColumn = null;
        for (CriteriaNode c : aca.getChildren()) {
            if (((c instanceof ColumnCriteria)) && (Identifiers.sameName(((FieldCriteria) c).getTable().getName(), col.getName()))) {
                sourceColumn = (ColumnCriteria) c;
            } else if (onlyReferences((Criteria) c, added)) {
                and.add(c);
            } else {
                return;
            }
        }
        if (sourceColumn == null) return;
        this.expressionEvaluator.register(col, sourceColumn, and, aca.isNegated());
    }

    @SuppressWarnings("unchecked")
    private boolean onlyReferences(Criteria c, List<TableRef> columns) {
        List children = c.getChildren();
        if ((children != null) && (children.size() != 0)) {
            for (Object child : children) {
                if (!onlyReferences((Criteria) child, columns)) return false;
            }
            return true;
        }
        if (c.isLiteral()) return true;
        if (!(c instanceof FieldCriteria)) return false;
        TableRef cField = ((FieldCriteria) c).getTable();
        for (TableRef col : columns) {
            if (Identifiers.sameName(cField.getName(), col.getName())) return true;
        }
        return false;
    }

    public TreeMap<ColumnCriteria, CriteriaGroup> evaluate(TableRef oField, int rowNumber)
            throws Exception {
        return this.expressionEvaluator.evaluate(oField, rowNumber);
    }

    public String buildQuery(TableRef oField) throws Exception {
        StringBuilder sql = new StringBuilder();
        SqlClause where = (this.whereClauses.containsKey(oField))
                ? this.whereClauses.get(oField)
                : null;
        // Produces an empty string when nothing applies. Otherwise it is WHERE, then ORDER BY
        // (whose text starts with its own space), then LIMIT, then OFFSET.
        String clause = where == null ? "" : where.getSql();
        if (clause.length() > 0) sql.append("WHERE ").append(clause);
        String order = (this.orderClauses.containsKey(oField))
                ? this.orderClauses.get(oField) : "";
        if (order.length() > 0) sql.append(order);
        if (this.limit >= 0) sql.append(" LIMIT ").append(this.limit);
        if (this.offset >= 0) sql.append(" OFFSET ").append(this.offset);
        return sql.toString();
    }

    public List<FieldCriterion> getFieldCriteria(TableRef col) {
        // Keyed by the upper-cased name to match the keys used in canEvaluate, so lookups ignore
        // case.
        String key = col.getName().toUpperCase();
        return (this.fieldMap.containsKey(key)) ? this.fieldMap.get(key) : null;
    }

    public boolean isEvaluatedInMemory(TableRef col) {
        SqlClause where = (this.whereClauses.containsKey(col))
                ? this.whereClauses.get(col)
                : null;
        return (where != null) && (where.equals(SqlClause.FULL));
    }
}
