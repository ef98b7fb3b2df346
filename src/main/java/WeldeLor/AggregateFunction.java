package WeldeLor;

import java.sql.Types;

/**
 * A SQL function over all rows of a query (MIN): each call of {@link #evaluate} folds one row's
 * value in, keeping the least non-null value; {@link #getResult} gives it after the last row.
 */
public class AggregateFunction extends SqlFunction {
    /**
     * Kept across calls with no reset, so one instance folds the rows of one query only.
     */
    private Object result;

    public AggregateFunction(String name) {
        // Types.OTHER because MIN returns whatever kind of value the rows hold.
        super(name, Types.OTHER, 1, 1);
    }

    @Override
    public boolean isAggregate() {
        return true;
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        checkArguments(args);
        Object value = args[0];
        // Nulls never enter the result, and on a tie the first value stays.
        if (value != null && (result == null || compare(value, result) < 0)) {
            result = value;
        }
        return result;
    }

    /** The value folded from all rows so far; null when there was none. */
    public Object getResult() {
        return result;
    }

    /** Numbers by their value, values of one kind by their own order (Date with Timestamp too), any others by their text. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // Compared as doubles, so an Integer 3 and a BigDecimal 3.5 compare by value.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            try {
                return ((Comparable<Object>) a).compareTo(b);
            } catch (ClassCastException e) {
                // values of different kinds: compared by their text below
            }
        }
        // Never given a null, since evaluate skips null values.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
