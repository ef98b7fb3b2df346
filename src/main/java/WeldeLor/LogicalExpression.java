/*
 * Evaluates AND and OR over values that are Boolean or null, null standing for SQL unknown, and
 * prints the pair back in parentheses.
 */
package WeldeLor;

import java.util.List;
import java.util.Map;

/**
 * Two conditions joined by AND or OR, with SQL's unknown: FALSE AND unknown is FALSE, TRUE OR
 * unknown is TRUE, the rest with an unknown side is unknown.
 */
public class LogicalExpression extends Expression {
    private final Expression left;
    private final LogicalOperator operator;
    private final Expression right;

    public LogicalExpression(Expression left, LogicalOperator operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft() {
        return this.left;
    }

    public LogicalOperator getOperator() {
        return this.operator;
    }

    public Expression getRight() {
        return this.right;
    }

    @Override
    public Object evaluate(Map<String, Object> row) throws Exception {
        // Both sides are always evaluated and cast to Boolean, so a non-boolean operand throws
        // here even when the other side would decide.
        Boolean l = (Boolean) this.left.evaluate(row);
        Boolean r = (Boolean) this.right.evaluate(row);
        // The decisive value is FALSE for AND and TRUE for OR; either side equal to it settles the
        // result, so FALSE AND null gives FALSE.
        boolean decisive = this.operator != LogicalOperator.And;
        if (Boolean.valueOf(decisive).equals(l) || Boolean.valueOf(decisive).equals(r)) return Boolean.valueOf(decisive);
        if (l == null || r == null) return null;
        // No side decisive and none unknown means both hold the other value, so TRUE AND TRUE
        // gives TRUE.
        return Boolean.valueOf(!decisive);
    }

    @Override
    public void collect(List<Expression> into) {
        into.add(this);
        this.left.collect(into);
        this.right.collect(into);
    }

    @Override
    public String toString() {
        return "(" + this.left + " " + this.operator.getSql() + " " + this.right + ")";
    }
}
