package WeldeLor;

/**
 * A filter comparing two operands, such as {@code Name = 'x'} or {@code Id IN (subquery)}. A column
 * compared with a constant gets that comparison as its condition.
 */
public class ComparisonCriteria extends CriteriaContainer {
    private ComparisonOperator operator;

    public ComparisonCriteria(ComparisonOperator operator, Criteria left, Criteria right) {
        this.operator = operator;
        // Children are always left then right; toSql reads them at index 0 and 1.
        add(left);
        add(right);
        // A column left of a constant keeps any operator. A column right of one gets the mirror,
        // so 5 < Age becomes Age > 5; LIKE, IN, IS and IS NOT have no mirror and set no condition.
        if ((left instanceof ColumnCriteria) && isConstant(right)) {
            ((ColumnCriteria) left).setCondition(new ColumnCondition(((ColumnCriteria) left).getName(), operator, ((FieldCriteria) right).getValue()));
        } else if ((right instanceof ColumnCriteria) && isConstant(left) && mirror(operator) != null) {
            ((ColumnCriteria) right).setCondition(new ColumnCondition(((ColumnCriteria) right).getName(), mirror(operator), ((FieldCriteria) left).getValue()));
        }
    }

    private static boolean isConstant(Criteria c) {
        // Only a plain FieldCriteria with no id counts, never a subclass such as ColumnCriteria,
        // which is why the FieldCriteria casts above hold.
        return c.getClass() == FieldCriteria.class && ((FieldCriteria) c).getId() == null;
    }

    /**
     * The operator that gives the same result with the operands swapped, or null when there is
     * none.
     */
    private static ComparisonOperator mirror(ComparisonOperator op) {
        switch (op) {
            case SMALLER: return ComparisonOperator.BIGGER;
            case SMALLER_EQUAL: return ComparisonOperator.BIGGER_EQUAL;
            case BIGGER: return ComparisonOperator.SMALLER;
            case BIGGER_EQUAL: return ComparisonOperator.SMALLER_EQUAL;
            case EQUAL:
            case NOT_EQUAL: return op;
            default: return null;
        }
    }

    public ComparisonOperator getOperator() {
        return this.operator;
    }

    @Override
    public boolean isFilter() {
        return true;
    }

    /**
     * The comparison as SQL: FULL when both operands can be written, UNSUPPORTED otherwise. With IN
     * the right operand writes the IN list itself.
     */
    public SqlClause toSql(QueryParameters queryParameters) throws Exception {
        Criteria left = (Criteria) getChildren().get(0);
        Criteria right = (Criteria) getChildren().get(1);
        if (!(left instanceof FieldCriteria) || !(right instanceof FieldCriteria)) return SqlClause.UNSUPPORTED;
        // IN must pair with a subquery on the right, and a subquery only with IN; x = (subquery)
        // or IN with a literal list gives UNSUPPORTED.
        if ((this.operator == ComparisonOperator.IN) != (right instanceof SubqueryCriteria)) return SqlClause.UNSUPPORTED;
        String l = ((FieldCriteria) left).toSql(queryParameters);
        String r = ((FieldCriteria) right).toSql(queryParameters);
        // A null from toSql means the operand cannot be written as SQL.
        if (l == null || r == null) return SqlClause.UNSUPPORTED;
        String sql = this.operator == ComparisonOperator.IN ? l + " " + r : l + " " + this.operator.getSql() + " " + r;
        SqlClause clause = new SqlClause(SqlClause.FULL, sql);
        // Negation wraps the finished clause.
        return isNegated() ? clause.negate() : clause;
    }
}
