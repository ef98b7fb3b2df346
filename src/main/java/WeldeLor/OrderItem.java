package WeldeLor;

/**
 * One entry of an ORDER BY list: the expression and its direction.
 */
public class OrderItem {
    private final Expression expression;
    private final SortDirection direction;

    public OrderItem(Expression expression, SortDirection direction) {
        this.expression = expression;
        this.direction = direction;
    }

    public Expression getExpression() {
        return this.expression;
    }

    public SortDirection getDirection() {
        return this.direction;
    }

    @Override
    public String toString() {
        // Any direction other than Desc, null included, prints as ASC.
        return this.expression + (this.direction == SortDirection.Desc ? " DESC" : " ASC");
    }
}
