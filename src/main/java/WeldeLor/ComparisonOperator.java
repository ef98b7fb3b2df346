package WeldeLor;

/**
 * The comparison operators of a SQL condition, each with the text it is written with.
 */
public enum ComparisonOperator {
    EQUAL("="),
    NOT_EQUAL("<>"),
    SMALLER("<"),
    SMALLER_EQUAL("<="),
    BIGGER(">"),
    BIGGER_EQUAL(">="),
    LIKE("LIKE"),
    IN("IN"),
    /**
     * IS and IS NOT omit NULL; toString adds it when writing the comparison.
     */
    IS("IS"),
    IS_NOT("IS NOT");

    private final String sql;

    ComparisonOperator(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return this.sql;
    }
}
