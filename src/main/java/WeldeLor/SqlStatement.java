package WeldeLor;

/**
 * A parsed SQL statement: the table it names and, for statements that have one, its WHERE
 * condition. Each kind parses itself from a TokenQueue (see SqlConnection.parse).
 */
public abstract class SqlStatement {
    protected SqlConnection connection;
    protected String tableName;
    protected TableName table;
    protected Expression where;

    public SqlStatement(SqlConnection connection) {
        this.connection = connection;
    }

    /** The name of the table the statement names. */
    public String getName() {
        return this.tableName;
    }

    /** The WHERE condition, or null. */
    public Expression getWhere() {
        return this.where;
    }

    /** Writes the statement's SQL text. */
    public abstract void generateSql(SqlBuilder sql) throws Exception;

    public abstract Object clone();

    /**
     * Copies references only, so a clone shares its table and WHERE expression with the statement
     * it came from.
     */
    protected void copyFrom(SqlStatement statement) {
        this.connection = statement.connection;
        this.tableName = statement.tableName;
        this.table = statement.table;
        this.where = statement.where;
    }

    @Override
    public String toString() {
        SqlBuilder sql = new SqlBuilder();
        // toString must not throw, so a statement whose SQL cannot be written falls back to
        // Object's text.
        try {
            generateSql(sql);
        } catch (Exception e) {
            return super.toString();
        }
        return sql.toString();
    }
}
