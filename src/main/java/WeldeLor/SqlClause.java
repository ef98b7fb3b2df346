package WeldeLor;

/**
 * A condition written as SQL for a table, with how much of the original condition it covers:
 * FULL (all of it), PARTIAL (a looser condition; the rest is checked after) or UNSUPPORTED
 * (nothing). Clauses are equal when they cover alike, whatever their SQL.
 */
public class SqlClause {
    /**
     * These three markers carry no SQL, so combine and negate treat them as not written.
     */
    public static final SqlClause FULL = new SqlClause(0);
    public static final SqlClause PARTIAL = new SqlClause(1);
    public static final SqlClause UNSUPPORTED = new SqlClause(2);

    private final int coverage;
    private final String sql;

    private SqlClause(int coverage) {
        this.coverage = coverage;
        this.sql = null;
    }

    public SqlClause(SqlClause coverage, String sql) {
        this.coverage = coverage.coverage;
        this.sql = sql;
    }

    public String getSql() {
        return this.sql;
    }

    /**
     * Joins two clauses. Under AND a supported side is kept on its own, as only a looser condition;
     * under OR both sides must be supported, and the result is FULL only when both are.
     */
    public SqlClause combine(SqlClause other, LogicalOperator op) {
        // A side counts as written only when it has SQL and its coverage is not UNSUPPORTED.
        boolean thisWritten = this.sql != null && !this.equals(UNSUPPORTED);
        boolean otherWritten = other.sql != null && !other.equals(UNSUPPORTED);
        boolean bothFull = this.equals(FULL) && other.equals(FULL);
        if (thisWritten && otherWritten) {
            // Each side is parenthesised so the operator applies as written, e.g. (a = 1) OR (b =
            // 2).
            return new SqlClause(bothFull ? FULL : PARTIAL, "(" + this.sql + ") " + op.getSql() + " (" + other.sql + ")");
        }
        // Under AND, either side alone is a looser filter, because a row must pass both anyway.
        // Under OR, dropping a side would lose rows, so that case gives UNSUPPORTED.
        if (op.equals(LogicalOperator.And)) {
            if (thisWritten) return new SqlClause(PARTIAL, this.sql);
            if (otherWritten) return new SqlClause(PARTIAL, other.sql);
        }
        return UNSUPPORTED;
    }

    /**
     * NOT of the clause: only a FULL clause can be negated, as the negation of a looser condition
     * would drop rows.
     */
    public SqlClause negate() {
        // Only FULL coverage with SQL can be negated. PARTIAL or marker clauses give UNSUPPORTED.
        if (this.equals(FULL) && this.sql != null) return new SqlClause(FULL, "NOT (" + this.sql + ")");
        return UNSUPPORTED;
    }

    /**
     * Equality compares coverage only, so a written clause equals the marker of its coverage
     * whatever its SQL.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof SqlClause) && ((SqlClause) o).coverage == this.coverage;
    }

    @Override
    public int hashCode() {
        // Hashes on coverage alone, to agree with equals.
        return this.coverage;
    }
}
