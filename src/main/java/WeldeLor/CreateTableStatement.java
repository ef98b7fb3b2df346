/*
 * Parses a CREATE TABLE statement from a token queue and records the table name and whether IF NOT
 * EXISTS was given. generateSql writes nothing. A clone copies the base state and then the flag.
 */
package WeldeLor;

/**
 * Represents a parsed SQL TABLE statement with an optional IF NOT EXISTS clause
 */
public class CreateTableStatement extends SqlStatement {

	private boolean ifNotExists = false;

	public CreateTableStatement(SqlConnection connection) {
		super(connection);
	}

	public boolean getIfNotExists() {
		return(ifNotExists);
	}

	@Override
	public void generateSql(SqlBuilder sql) throws Exception {
		
	}

	/**
	 * The first token is consumed whatever it is; TABLE must follow before parse reads the rest.
	 */
	public CreateTableStatement(TokenQueue tokenQueue, SqlConnection connection) throws Exception {
		super(connection);
		tokenQueue.nextToken();
		tokenQueue.expect("TABLE");
		parse(tokenQueue);
	}

	@Override
	public Object clone() {
		CreateTableStatement clone = new CreateTableStatement(null);
		clone.copyFrom(this);
		return clone;
	}

	@Override
	protected void copyFrom(SqlStatement statement) {
		super.copyFrom(statement);
		this.ifNotExists = ((CreateTableStatement) statement).ifNotExists;
	}

	private void parse(TokenQueue tokenQueue) throws Exception {

		Token token=tokenQueue.nextToken();
		// IF must be followed by NOT and EXISTS, and the token after them is the name; for
		// example, "CREATE TABLE IF NOT EXISTS t" sets the flag and names the table t.
		if (token.equals("IF")) {
			tokenQueue.require("NOT");
			tokenQueue.require("EXISTS");
			this.ifNotExists = true;
			token=tokenQueue.nextToken();
		}
		// A statement that ends where the name should be raises a parse error.
		if (token.isEnd()) {
			throw tokenQueue.error(Messages.get("Expected table name but statement ended prematurely."));
		}
		super.tableName = token.value;
		super.table=new TableName(tableName);
	
	}
}
