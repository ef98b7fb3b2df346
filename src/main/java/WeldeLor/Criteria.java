package WeldeLor;

import java.util.List;

/**
 * A part of a query's conditions: a filter, a join condition, an ORDER BY or GROUP BY list, or one
 * of their operands. The role flags say which clause of the query it comes from.
 */
public abstract class Criteria extends CriteriaNode {
    private boolean join;
    private boolean groupBy;
    private boolean aggregate;
    private boolean negated;

    protected Criteria(CriteriaContainer parent) {
        super(parent);
    }

    /**
     * The nodes under this one, or null for a leaf.
     */
    public List<CriteriaNode> getChildren() {
        // A leaf returns null, and containers override this.
        return null;
    }

    /**
     * Subclasses that are filters or ORDER BY lists override these two.
     */
    public boolean isFilter() {
        return false;
    }

    public boolean isOrderBy() {
        return false;
    }

    public boolean isJoin() {
        return this.join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public boolean isGroupBy() {
        return this.groupBy;
    }

    public void setGroupBy(boolean groupBy) {
        this.groupBy = groupBy;
    }

    public boolean isAggregate() {
        return this.aggregate;
    }

    public void setAggregate(boolean aggregate) {
        this.aggregate = aggregate;
    }

    /**
     * Whether the condition is taken with NOT.
     */
    public boolean isNegated() {
        return this.negated;
    }

    public void setNegated(boolean negated) {
        this.negated = negated;
    }

    /**
     * Whether the value is known without reading any table: a constant, a parameter or an
     * uncorrelated subquery.
     */
    public boolean isLiteral() {
        return false;
    }

    /**
     * Whether this criteria, or any below it, refers to one of the given parameters.
     */
    public boolean usesParameters(List<Object> parameters) {
        List<CriteriaNode> children = getChildren();
        // With no children or no parameters, the answer is false. A leaf never reports a parameter
        // here, so a subclass that holds one must override this.
        if (children == null || parameters == null || parameters.isEmpty()) return false;
        for (CriteriaNode child : children) {
            // Children that are not Criteria are skipped.
            if ((child instanceof Criteria) && ((Criteria) child).usesParameters(parameters)) return true;
        }
        return false;
    }
}
