/*
 * Evaluates NOT over a child expression against a row, keeping three-valued logic, and when
 * collecting adds itself before the child's expressions.
 */
package WeldeLor;

import java.util.List;
import java.util.Map;

/**
 * NOT applied to a condition; unknown stays unknown.
 */
public class NotExpression extends Expression {
    private final Expression expression;

    public NotExpression(Expression expression) {
        this.expression = expression;
    }

    public Expression getExpression() {
        return this.expression;
    }

    @Override
    public Object evaluate(Map<String, Object> row) throws Exception {
        // The child must yield a Boolean or null; null stands for unknown and is returned as null
        // rather than turned into true.
        Boolean value = (Boolean) this.expression.evaluate(row);
        return value == null ? null : Boolean.valueOf(!value.booleanValue());
    }

    @Override
    public void collect(List<Expression> into) {
        into.add(this);
        this.expression.collect(into);
    }

    @Override
    public String toString() {
        return "NOT (" + this.expression + ")";
    }
}
