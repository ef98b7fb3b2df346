package WeldeLor;

import java.util.List;
import java.util.Map;

/**
 * A call of a SQL function (see SqlFunction) in a statement. A scalar function is evaluated per
 * row; an aggregate one folds each row's argument into the running result of its function.
 */
public class FunctionExpression extends Expression {
    private final String name;
    private final List<Expression> arguments;
    private final SqlFunction function;

    public FunctionExpression(String name, List<Expression> arguments) throws DetailedException {
        this.name = name;
        this.arguments = arguments;
        // The function is resolved once here, so an unknown name fails at construction with code
        // "SQL".
        this.function = SqlFunction.forName(name);
        if (this.function == null) throw new DetailedException("SQL", "Unknown function: " + name);
    }

    public List<Expression> getArguments() {
        return this.arguments;
    }

    public SqlFunction getFunction() {
        return this.function;
    }

    /** The aggregate's result after the last row. */
    public Object getResult() {
        // Only for aggregates. On a scalar function the cast throws ClassCastException.
        return ((AggregateFunction) this.function).getResult();
    }

    @Override
    public Object evaluate(Map<String, Object> row) throws Exception {
        Object[] values = new Object[this.arguments.size()];
        // Arguments are evaluated left to right before the function runs.
        for (int i = 0; i < values.length; i++) values[i] = this.arguments.get(i).evaluate(row);
        Object result = this.function.evaluate(values);
        // DateValue results are turned into timestamps, so callers never see a DateValue.
        if (result instanceof DateValue) return ((DateValue) result).toTimestamp();
        return result;
    }

    @Override
    public void collect(List<Expression> into) {
        // This node comes first, then each argument's whole subtree in order.
        into.add(this);
        for (Expression argument : this.arguments) argument.collect(into);
    }

    @Override
    public String toString() {
        // The name is upper-cased and the arguments written by toString, e.g. COUNT(x, y), or
        // COUNT() when there are none.
        StringBuilder sb = new StringBuilder(this.name.toUpperCase()).append("(");
        for (int i = 0; i < this.arguments.size(); i++) sb.append(i == 0 ? "" : ", ").append(this.arguments.get(i));
        return sb.append(")").toString();
    }
}
