package WeldeLor;

import java.util.Map;

/**
 * A parsed SQL expression. evaluate gives its value for one row, read from the row's values by
 * column name (a map that ignores case); conditions give Boolean.TRUE, Boolean.FALSE or null for
 * unknown. toString gives the expression's SQL text.
 */
public abstract class Expression {
    public abstract Object evaluate(Map<String, Object> row) throws Exception;

    /** Adds this expression and every expression inside it to the list. */
    public void collect(java.util.List<Expression> into) {
        // A leaf adds only itself. Expressions holding others add them too, as FunctionExpression
        // does after adding itself.
        into.add(this);
    }
}
