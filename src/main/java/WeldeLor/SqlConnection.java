package WeldeLor;

/**
 * What SQL statements are parsed for: parse reads one statement (SELECT, CREATE TABLE,
 * EXEC/EXECUTE) into its statement class; anything else, or text left after it, is an error
 * naming where.
 */
public class SqlConnection {
    public SqlStatement parse(String sql) throws Exception {
        TokenQueue tokens = new TokenQueue(sql);
        Token first = tokens.peek();
        SqlStatement statement;
        // The first token is only peeked, so each statement constructor reads the whole statement,
        // keyword included, from the same queue.
        if (first.equals("SELECT")) {
            statement = new SelectStatement(tokens, this);
        } else if (first.equals("CREATE")) {
            statement = new CreateTableStatement(tokens, this);
        } else if (first.equals("EXEC") || first.equals("EXECUTE")) {
            statement = new ExecuteStatement(tokens, this);
        } else {
            throw tokens.error(Messages.get("Expected SELECT, CREATE TABLE or EXECUTE."));
        }
        tokens.accept(";");
        // Only the end of input may follow the statement and the ';' that accept takes. Anything
        // else is an error at that position.
        if (!tokens.peek().isEnd()) {
            throw tokens.error(Messages.get("Unexpected text after the statement."));
        }
        return statement;
    }
}
