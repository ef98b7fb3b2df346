package WeldeLor;

import java.util.List;
import java.util.Map;

/**
 * A comparison of two values (=, <>, <, <=, >, >=, IN, IS [NOT] NULL). A column that the row does
 * not hold (an input of the table, which only the request carries) makes the comparison hold.
 * Numbers compare as numbers, dates as points in time (text read as ISO 8601, UTC when it names no
 * zone), booleans as booleans, anything else as text; NULL on either side gives unknown.
 */
public class ComparisonExpression extends Expression {
    private final Expression left;
    private final ComparisonOperator comparison;
    private final Expression right;

    public ComparisonExpression(Expression left, ComparisonOperator comparison, Expression right) {
        this.left = left;
        this.comparison = comparison;
        this.right = right;
    }

    public Expression getLeft() {
        return this.left;
    }

    public ComparisonOperator getComparison() {
        return this.comparison;
    }

    public Expression getRight() {
        return this.right;
    }

    @Override
    public Object evaluate(Map<String, Object> row) throws Exception {
        // Checked before anything else, so even IS NULL on a missing input column holds.
        if (this.left instanceof ColumnExpression && !row.containsKey(((ColumnExpression) this.left).getName())) return Boolean.TRUE;
        Object l = this.left.evaluate(row);
        // IS and IS NOT look only at the left value; right is never evaluated.
        if (this.comparison == ComparisonOperator.IS) return Boolean.valueOf(l == null);
        if (this.comparison == ComparisonOperator.IS_NOT) return Boolean.valueOf(l != null);
        if (this.comparison == ComparisonOperator.IN) {
            // A match wins even after a NULL: 3 IN (NULL, 3) is true, but 3 IN (1, NULL) is
            // unknown.
            if (l == null) return null;
            boolean unknown = false;
            // The right side must be a ListExpression here, or the cast fails.
            for (Expression item : ((ListExpression) this.right).getItems()) {
                Object v = item.evaluate(row);
                if (v == null) unknown = true;
                else if (compare(l, v) == 0) return Boolean.TRUE;
            }
            return unknown ? null : Boolean.FALSE;
        }
        Object r = this.right.evaluate(row);
        // LIKE also gets here: NULL gives unknown, anything else throws below.
        if (l == null || r == null) return null;
        int c = compare(l, r);
        switch (this.comparison) {
            case EQUAL: return Boolean.valueOf(c == 0);
            case NOT_EQUAL: return Boolean.valueOf(c != 0);
            case SMALLER: return Boolean.valueOf(c < 0);
            case SMALLER_EQUAL: return Boolean.valueOf(c <= 0);
            case BIGGER: return Boolean.valueOf(c > 0);
            case BIGGER_EQUAL: return Boolean.valueOf(c >= 0);
            default: throw new DetailedException("SQL", "The operator " + this.comparison.getSql() + " is not supported.");
        }
    }

    /** Compares two non-null values as the type of the first one that is not text. */
    public static int compare(Object a, Object b) throws Exception {
        // Text on the left swaps sides and negates, so 'abc' vs 10 runs as 10 vs 'abc'; b is then
        // not text, so this recurses only once.
        if (a instanceof String && !(b instanceof String)) return -compare(b, a);
        if (a instanceof Number) {
            double x = ((Number) a).doubleValue();
            double y;
            if (b instanceof Number) y = ((Number) b).doubleValue();
            else {
                try {
                    // E.g. 10 vs "9.5" compares 10.0 with 9.5; text that is not a number makes
                    // both compare as text. Longs above 2^53 lose precision as doubles.
                    y = Double.parseDouble(b.toString().trim());
                } catch (NumberFormatException e) {
                    return a.toString().compareTo(b.toString());
                }
            }
            return Double.compare(x, y);
        }
        if (a instanceof java.util.Date) {
            long y = b instanceof java.util.Date ? ((java.util.Date) b).getTime() : DateTimeValue.parse(b.toString(), false, true).getTime();
            return Long.compare(((java.util.Date) a).getTime(), y);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, StringUtil.toBoolean(b.toString(), false));
        }
        // Plain String.compareTo: case-sensitive, by UTF-16 code unit.
        return a.toString().compareTo(b.toString());
    }

    @Override
    public void collect(List<Expression> into) {
        // Pre-order: this comparison first, then left, then right if set.
        into.add(this);
        this.left.collect(into);
        if (this.right != null) this.right.collect(into);
    }

    @Override
    public String toString() {
        if (this.comparison == ComparisonOperator.IS || this.comparison == ComparisonOperator.IS_NOT) return this.left + " " + this.comparison.getSql() + " NULL";
        return this.left + " " + this.comparison.getSql() + " " + this.right;
    }
}
