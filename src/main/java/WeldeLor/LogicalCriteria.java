/*
 * Filter node that keeps its two operands as the container's children rather than in fields of its
 * own.
 */
package WeldeLor;

/**
 * Two filters joined by AND or OR.
 */
public class LogicalCriteria extends CriteriaContainer {
    private LogicalOperator operator;

    public LogicalCriteria(LogicalOperator operator, Criteria left, Criteria right) {
        this.operator = operator;
        // Left is added first and right second, which is what getLeft and getRight rely on when
        // they read children 0 and 1.
        add(left);
        add(right);
    }

    public LogicalOperator getLogicalOperator() {
        return this.operator;
    }

    public Criteria getLeft() {
        return (Criteria) getChildren().get(0);
    }

    public Criteria getRight() {
        return (Criteria) getChildren().get(1);
    }

    @Override
    public boolean isFilter() {
        return true;
    }
}
