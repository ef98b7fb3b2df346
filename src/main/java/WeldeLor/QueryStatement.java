/*
 * Holds the text of a QUERY statement: the parsing constructor skips whitespace, requires the
 * QUERY keyword and keeps the rest of the input verbatim, while accept does nothing.
 */
package WeldeLor;

public class QueryStatement extends Statement {
    private String query;

    public QueryStatement(Comment comment) {
        super(comment);
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public void accept(StatementVisitor visitor) throws Exception {
    }

    public QueryStatement(Tokenizer input, Comment comment) throws Exception {
        super(comment);

        input.skipWhitespace();
        input.expect("QUERY");
        this.query = input.readRemaining();
    }

    @Override
    public Object clone() {
        // copyFrom copies the base state first, then the query text.
        QueryStatement copy = new QueryStatement(null);
        copy.copyFrom(this);
        return copy;
    }

    @Override
    protected void copyFrom(Statement other) {
        super.copyFrom(other);
        this.query = ((QueryStatement) other).query;
    }
}
