package WeldeLor;

import java.util.List;

/**
 * An operand whose values come from a subquery. The id is the subquery's text, run through the
 * factory; ph is the subquery's own criteria, through which it may use parameters. A literal
 * subquery does not depend on the row of the outer query.
 */
public abstract class SubqueryCriteria extends FieldCriteria {
    private Criteria ph;
    private QueryObjectFactory oaf;
    private ValueFormatter fmt;
    private boolean literal;

    protected SubqueryCriteria(CriteriaContainer parent, String id, Criteria ph, QueryObjectFactory oaf, ValueFormatter fmt, boolean literal) {
        super(parent, id);
        this.ph = ph;
        this.oaf = oaf;
        this.fmt = fmt;
        this.literal = literal;
    }

    protected abstract FieldCriteria createCopy(CriteriaContainer parent, String id, Criteria ph, QueryObjectFactory oaf, ValueFormatter fmt);

    protected abstract boolean isValidResult(ResultSet rs) throws Exception;

    protected abstract Value readResult(ResultSet rs) throws Exception;

    @Override
    protected abstract String toSql(QueryParameters pc) throws Exception;

    @Override
    public boolean isLiteral() {
        return this.literal;
    }

    @Override
    public boolean usesParameters(List<Object> parameters) {
        return this.ph != null && this.ph.usesParameters(parameters);
    }

    /**
     * Runs the subquery and reads its result, which must be of the shape this operand takes.
     */
    protected Value resolveValues(QueryParameters pc) throws Exception {
        ResultSet rs = this.oaf.executeQuery(getId(), pc);
        try {
            if (!isValidResult(rs)) {
                throw new Exception(Messages.format("The result of the subquery [{0}] is not valid here.", new Object[] { getId() }));
            }
            return readResult(rs);
        } finally {
            rs.close();
        }
    }
}
