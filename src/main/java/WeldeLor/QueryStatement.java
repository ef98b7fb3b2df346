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

    /**
     * Expects the QUERY keyword and stores the rest of the input as the query text.
     */
    public QueryStatement(Tokenizer input, Comment comment) throws Exception {
        super(comment);

        input.skipWhitespace();
        input.expect("QUERY");
        this.query = input.readRemaining();
    }

    @Override
    public Object clone() {
        // A null comment is passed only to build the object; copyFrom then takes the fields from
        // this statement.
        QueryStatement newObj = new QueryStatement(null);
        newObj.copyFrom(this);
        return newObj;
    }

    @Override
    protected void copyFrom(Statement otherObj) {
        super.copyFrom(otherObj);
        this.query = ((QueryStatement) otherObj).query;
    }
}
