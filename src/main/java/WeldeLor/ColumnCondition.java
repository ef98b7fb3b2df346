package WeldeLor;

/**
 * A column compared with a value: the column's name, the comparison, and the value.
 */
public class ColumnCondition {
    private String column;
    private ComparisonOperator comparison;
    private Object comparedValue;

    /**
     * ComparisonCriteria builds this with the column already on the left, so 5 < Age arrives as
     * Age > 5.
     */
    public ColumnCondition(String column, ComparisonOperator comparison, Object comparedValue) {
        this.column = column;
        this.comparison = comparison;
        this.comparedValue = comparedValue;
    }

    public String getColumn() {
        return this.column;
    }

    public ComparisonOperator getComparison() {
        return this.comparison;
    }

    public Object getComparedValue() {
        return this.comparedValue;
    }
}
