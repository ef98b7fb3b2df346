package WeldeLor;

import java.util.List;

/**
 * An operand of a condition. This class itself stands for a constant or for a query parameter
 * named by its id; the subclasses stand for a column or a subquery.
 */
public class FieldCriteria extends Criteria {
    private String id;
    private Object value;

    protected FieldCriteria(CriteriaContainer parent, String id) {
        super(parent);
        this.id = id;
    }

    public static FieldCriteria literal(Object value) {
        // No id, so a literal never uses parameters and toSql writes its value.
        FieldCriteria field = new FieldCriteria(null, null);
        field.value = value;
        return field;
    }

    public static FieldCriteria parameter(String name) {
        // The value stays null. The actual value is looked up in QueryParameters when toSql runs.
        return new FieldCriteria(null, name);
    }

    public String getId() {
        return this.id;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * The table the operand is read from, or null when it needs none.
     */
    public TableRef getTable() {
        // Always null in this class.
        return null;
    }

    @Override
    public boolean isLiteral() {
        // True for parameters as well as constants.
        return true;
    }

    @Override
    public boolean usesParameters(List<Object> parameters) {
        // Only a parameter whose id is in the list counts. A literal, or a null list, gives false.
        return this.id != null && parameters != null && parameters.contains(this.id);
    }

    /**
     * The SQL text of the operand, or null when it cannot be written: here a literal, with the
     * value of the parameter when this is one.
     */
    protected String toSql(QueryParameters queryParameters) throws Exception {
        Object v = this.value;
        if (this.id != null) {
            // A parameter that was not supplied cannot be written and gives null. A supplied null
            // value gives NULL.
            if (queryParameters == null || !queryParameters.contains(this.id)) return null;
            v = queryParameters.get(this.id);
        }
        if (v == null) return "NULL";
        // Numbers and booleans are written unquoted through toString, e.g. 12.5 and true.
        if ((v instanceof Number) || (v instanceof Boolean)) return v.toString();
        // Any other value is written as quoted text from its toString, escaped by SqlEscaper in
        // mode false.
        return "'" + SqlEscaper.forMode(false).escape(v.toString()) + "'";
    }
}
