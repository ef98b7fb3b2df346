/*
 * Parses an EXEC or EXECUTE statement into a procedure name and an ordered map of named inputs,
 * and writes it back as SQL. The token constructor stores the procedure name in tableName and
 * table, then reads name = value pairs separated by commas; generateSql writes them in insertion
 * order. Cloning copies the parent state and a new map into a statement with no connection.
 */
package WeldeLor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EXEC or EXECUTE {@code <procedure>} [name = value, ...]: a stored procedure call with its named
 * inputs (a leading @ on a name is dropped).
 */
public class ExecuteStatement extends SqlStatement {
    private Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    public ExecuteStatement(SqlConnection connection) {
        super(connection);
    }

    public ExecuteStatement(TokenQueue tokens, SqlConnection connection) throws Exception {
        super(connection);
        // Consumes the leading keyword without checking it.
        tokens.nextToken();
        Token name = tokens.nextToken();
        if (!name.isName()) throw tokens.error(Messages.get("Expected a procedure name."));
        this.tableName = name.value;
        this.table = new TableName(this.tableName);
        // If the statement ends or hits a semicolon right after the procedure name, it has no
        // inputs and the map stays empty.
        if (tokens.peek().isEnd() || tokens.peek().equals(";")) return;
        do {
            Token parameter = tokens.nextToken();
            if (!parameter.isName()) throw tokens.error(Messages.get("Expected a parameter name."));
            tokens.require("=");
            Token value = tokens.nextToken();
            Object v;
            if (value.type == Token.STRING) v = value.value;
            else if (value.type == Token.NUMBER) v = StringUtil.parseValue(value.value);
            else if (value.equals("NULL")) v = null;
            else throw tokens.error(Messages.get("Expected a parameter value."));
            // "@id" and "id" both store under "id", so a repeated name keeps its first position
            // and takes the later value.
            String key = parameter.value.startsWith("@") ? parameter.value.substring(1) : parameter.value;
            this.parameters.put(key, v);
        } while (tokens.accept(","));
    }

    /** The inputs given, by name as written. */
    public Map<String, Object> getParameters() {
        // Returns the statement's own map, so changes to it change the generated SQL.
        return this.parameters;
    }

    @Override
    public void generateSql(SqlBuilder sql) {
        sql.append("EXECUTE [").append(this.tableName).append("]");
        int i = 0;
        for (Map.Entry<String, Object> e : this.parameters.entrySet()) {
            // The first input follows a space and later ones follow a comma: EXECUTE [p] a = ...,
            // b = ...
            sql.append(i++ == 0 ? " " : ", ").append(e.getKey()).append(" = ").append(new LiteralExpression(e.getValue()));
        }
    }

    @Override
    public Object clone() {
        ExecuteStatement clone = new ExecuteStatement(null);
        clone.copyFrom(this);
        return clone;
    }

    @Override
    protected void copyFrom(SqlStatement statement) {
        super.copyFrom(statement);
        // The map is copied, so the clone's inputs can change without touching the original's; the
        // values themselves are shared.
        this.parameters = new LinkedHashMap<String, Object>(((ExecuteStatement) statement).parameters);
    }
}
