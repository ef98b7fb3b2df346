package WeldeLor;

/**
 * The operators that join two SQL conditions.
 */
public enum LogicalOperator {
    /**
     * getSql gives the keyword as it is written into statement text.
     */
    And("AND"),
    Or("OR");

    private final String sql;

    LogicalOperator(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return this.sql;
    }
}
