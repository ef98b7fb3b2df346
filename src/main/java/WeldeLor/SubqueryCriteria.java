package WeldeLor;

import java.util.List;

/**
 * An operand whose values come from a subquery. The id is the subquery's text, run through the
 * factory; innerCriteria is the subquery's own criteria, through which it may use parameters. A
 * literal subquery does not depend on the row of the outer query.
 */
public abstract class SubqueryCriteria extends FieldCriteria {
    private Criteria innerCriteria;
    private QueryObjectFactory queryFactory;
    private ValueFormatter formatter;
    private boolean literal;

    protected SubqueryCriteria(CriteriaContainer parent, String id, Criteria innerCriteria, QueryObjectFactory queryFactory, ValueFormatter formatter, boolean literal) {
        super(parent, id);
        this.innerCriteria = innerCriteria;
        this.queryFactory = queryFactory;
        this.formatter = formatter;
        this.literal = literal;
    }

    protected abstract FieldCriteria createCopy(CriteriaContainer parent, String id, Criteria innerCriteria, QueryObjectFactory queryFactory, ValueFormatter formatter);

    protected abstract boolean isValidResult(ResultSet rs) throws Exception;

    protected abstract Value readResult(ResultSet rs) throws Exception;

    @Override
    protected abstract String toSql(QueryParameters queryParameters) throws Exception;

    /**
     * A literal subquery's value does not change with the outer row.
     */
    @Override
    public boolean isLiteral() {
        return this.literal;
    }

    @Override
    public boolean usesParameters(List<Object> parameters) {
        // An operand with no inner criteria uses no parameters.
        return this.innerCriteria != null && this.innerCriteria.usesParameters(parameters);
    }

    /**
     * Runs the subquery and reads its result, which must be of the shape this operand takes.
     */
    protected Value resolveValues(QueryParameters queryParameters) throws Exception {
        // The id is the subquery's text, run through the factory.
        ResultSet rs = this.queryFactory.executeQuery(getId(), queryParameters);
        try {
            // The shape is checked before any value is read, so a wrong-shaped result throws,
            // naming the subquery.
            if (!isValidResult(rs)) {
                throw new Exception(Messages.format("The result of the subquery [{0}] is not valid here.", new Object[] { getId() }));
            }
            return readResult(rs);
        } finally {
            // Runs on every path, including when the shape check throws.
            rs.close();
        }
    }
}
