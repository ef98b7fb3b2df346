package WeldeLor;

/**
 * One comparison on a column, as listed per table by QueryFilterBuilder.getFieldCriteria.
 */
public class FieldCriterion extends ColumnCondition {
    public FieldCriterion(String column, ComparisonOperator comparison, Object value) {
        super(column, comparison, value);
    }

    public Object getValue() {
        // The value is the one compared against in the ColumnCondition.
        return getComparedValue();
    }
}
