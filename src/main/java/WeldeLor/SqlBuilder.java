package WeldeLor;

/**
 * Collects the SQL text a statement writes of itself (SqlStatement.generateSql).
 */
public class SqlBuilder {
    private final StringBuilder text = new StringBuilder();

    /**
     * Appends the String.valueOf text of the part, so null appends "null". Returns this for
     * chaining.
     */
    public SqlBuilder append(Object part) {
        this.text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return this.text.toString();
    }
}
