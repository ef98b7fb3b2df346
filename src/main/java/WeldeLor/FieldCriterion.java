package WeldeLor;

/**
 * One comparison on a column, as listed per table by QueryFilterBuilder.getFieldCriteria.
 */
public class FieldCriterion {
    private String column;
    private ComparisonOperator comparison;
    private Object value;

    public FieldCriterion(String column, ComparisonOperator comparison, Object value) {
        this.column = column;
        this.comparison = comparison;
        this.value = value;
    }

    public String getColumn() {
        return this.column;
    }

    public ComparisonOperator getComparison() {
        return this.comparison;
    }

    public Object getValue() {
        return this.value;
    }
}
