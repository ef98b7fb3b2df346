/*
 * Parses one SELECT statement from a token queue by recursive descent and keeps its parts:
 * selected expressions with parallel aliases, the table, an optional condition, sort items and a
 * limit. Conditions go parseOr, then parseAnd, then parseNot, so OR binds loosest and NOT,
 * parentheses and single comparisons tightest, with parseValue reading the operands. generateSql
 * writes the parts back as SQL with names in brackets, and clone copies them through copyFrom.
 */
package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT {@code <columns or *>} FROM {@code <table>} [WHERE {@code <condition>}] [ORDER BY
 * {@code <column>} [ASC|DESC], ...] [LIMIT n]. A condition joins comparisons (=, <>, !=, <, <=,
 * >, >=, [NOT] IN (...), IS [NOT] NULL) with AND, OR, NOT and parentheses; a column may be given an
 * alias with AS.
 */
public class SelectStatement extends SqlStatement {
    /**
     * Parallel to aliases: index i of each list describes the same selected item, and a null entry
     * here stands for *.
     */
    private List<Expression> columns = new ArrayList<Expression>();
    private List<String> aliases = new ArrayList<String>();
    private List<OrderItem> orderItems = new ArrayList<OrderItem>();
    /**
     * -1 means no LIMIT; generateSql writes one whenever the value is zero or more, so LIMIT 0
     * survives a round trip.
     */
    private int limit = -1;

    /**
     * Leaves every list empty and no limit; clone uses it before copying another statement's parts
     * in.
     */
    public SelectStatement(SqlConnection connection) {
        super(connection);
    }

    public SelectStatement(TokenQueue tokens, SqlConnection connection) throws Exception {
        super(connection);
        tokens.require("SELECT");
        do {
            if (tokens.accept("*")) {
                // The null alias keeps the two lists the same length.
                this.columns.add(null);
                this.aliases.add(null);
                continue;
            }
            this.columns.add(parseValue(tokens));
            String alias = null;
            // An alias follows AS, or stands bare as a quoted name or any word but FROM; for
            // example SELECT a b FROM t gives column a with alias b.
            if (tokens.accept("AS") || tokens.peek().type == Token.QUOTED_NAME || (tokens.peek().type == Token.WORD && !tokens.peek().equals("FROM"))) {
                Token name = tokens.nextToken();
                if (!name.isName()) throw tokens.error(Messages.get("Expected a column alias."));
                alias = name.value;
            }
            this.aliases.add(alias);
        } while (tokens.accept(","));
        tokens.require("FROM");
        this.tableName = parseName(tokens, "table name");
        this.table = new TableName(this.tableName);
        if (tokens.accept("WHERE")) this.where = parseOr(tokens);
        if (tokens.accept("ORDER")) {
            tokens.require("BY");
            do {
                Expression e = parseValue(tokens);
                // Ascending unless DESC follows; an explicit ASC is consumed and changes nothing.
                SortDirection direction = SortDirection.Asc;
                if (tokens.accept("DESC")) direction = SortDirection.Desc;
                else tokens.accept("ASC");
                this.orderItems.add(new OrderItem(e, direction));
            } while (tokens.accept(","));
        }
        if (tokens.accept("LIMIT")) {
            Token n = tokens.nextToken();
            // Only an integer NUMBER token passes: 10 is accepted, and 10.5 is rejected by the dot
            // check.
            if (n.type != Token.NUMBER || n.value.indexOf('.') != -1) throw tokens.error(Messages.get("Expected a whole number after LIMIT."));
            this.limit = Integer.parseInt(n.value);
        }
    }

    /** The selected expressions; null stands for *. */
    public List<Expression> getColumns() {
        return this.columns;
    }

    /** The alias of each selected expression, or null. */
    public List<String> getAliases() {
        return this.aliases;
    }

    public List<OrderItem> getOrderItems() {
        return this.orderItems;
    }

    /** The LIMIT, or -1 without one. */
    public int getLimit() {
        return this.limit;
    }

    private static String parseName(TokenQueue tokens, String what) throws DetailedException {
        Token token = tokens.nextToken();
        if (!token.isName()) throw tokens.error(Messages.format("Expected {0} but found {1}.", new Object[] { what, token }));
        String name = token.value;
        // a qualified name (schema.table, table.column) keeps its last part
        while (tokens.accept(".")) {
            token = tokens.nextToken();
            if (!token.isName()) throw tokens.error(Messages.format("Expected {0} but found {1}.", new Object[] { what, token }));
            name = token.value;
        }
        return name;
    }

    private static Expression parseOr(TokenQueue tokens) throws Exception {
        // The loop folds left, so a OR b OR c becomes (a OR b) OR c; AND is handled one level down
        // and binds tighter.
        Expression e = parseAnd(tokens);
        while (tokens.accept("OR")) e = new LogicalExpression(e, LogicalOperator.Or, parseAnd(tokens));
        return e;
    }

    private static Expression parseAnd(TokenQueue tokens) throws Exception {
        Expression e = parseNot(tokens);
        while (tokens.accept("AND")) e = new LogicalExpression(e, LogicalOperator.And, parseNot(tokens));
        return e;
    }

    private static Expression parseNot(TokenQueue tokens) throws Exception {
        // NOT recurses on itself, so NOT NOT x is allowed, and it covers only the next comparison
        // or parenthesized group: NOT a AND b is (NOT a) AND b.
        if (tokens.accept("NOT")) return new NotExpression(parseNot(tokens));
        if (tokens.accept("(")) {
            // Parentheses restart at the OR level, letting a group override precedence.
            Expression e = parseOr(tokens);
            tokens.require(")");
            return e;
        }
        Expression left = parseValue(tokens);
        if (tokens.accept("IS")) {
            // IS NULL and IS NOT NULL become comparisons against a null literal.
            ComparisonOperator op = tokens.accept("NOT") ? ComparisonOperator.IS_NOT : ComparisonOperator.IS;
            tokens.require("NULL");
            return new ComparisonExpression(left, op, new LiteralExpression(null));
        }
        // A NOT after the value is only valid before IN: x NOT IN (1, 2) becomes a NOT around the
        // IN comparison.
        boolean not = tokens.accept("NOT");
        if (tokens.accept("IN")) {
            tokens.require("(");
            List<Expression> items = new ArrayList<Expression>();
            do {
                items.add(parseValue(tokens));
            } while (tokens.accept(","));
            tokens.require(")");
            Expression in = new ComparisonExpression(left, ComparisonOperator.IN, new ListExpression(items));
            return not ? new NotExpression(in) : in;
        }
        if (not) throw tokens.error(Messages.get("Expected IN after NOT."));
        Token op = tokens.nextToken();
        ComparisonOperator comparison = null;
        // Matches the next SYMBOL token's text against each operator's SQL text; a word or unknown
        // symbol leaves comparison null and raises the error below.
        for (ComparisonOperator c : ComparisonOperator.values()) {
            if (op.type == Token.SYMBOL && c.getSql().equals(op.value)) comparison = c;
        }
        if (comparison == null) throw tokens.error(Messages.format("Expected a comparison operator but found {0}.", new Object[] { op }));
        return new ComparisonExpression(left, comparison, parseValue(tokens));
    }

    private static Expression parseValue(TokenQueue tokens) throws Exception {
        // Peeks first so an unrecognized token stays unconsumed for the error at the end.
        Token token = tokens.peek();
        if (token.type == Token.STRING) {
            tokens.nextToken();
            return new LiteralExpression(token.value);
        }
        if (token.type == Token.NUMBER || token.equals("-")) {
            tokens.nextToken();
            String text = token.value;
            // A minus must be followed by a NUMBER; the two join into one text, so - 5 becomes -5
            // before StringUtil.parseValue.
            if (token.equals("-")) {
                Token n = tokens.nextToken();
                if (n.type != Token.NUMBER) throw tokens.error(Messages.get("Expected a number."));
                text = "-" + n.value;
            }
            return new LiteralExpression(StringUtil.parseValue(text));
        }
        // Checked before the WORD case so NULL is a literal and not a column.
        if (token.equals("NULL")) {
            tokens.nextToken();
            return new LiteralExpression(null);
        }
        if (token.type == Token.WORD) {
            tokens.nextToken();
            // A word followed by an opening parenthesis is a function call; an immediate closing
            // parenthesis gives no arguments, and each argument is a value, not a condition.
            if (tokens.accept("(")) {
                List<Expression> arguments = new ArrayList<Expression>();
                if (!tokens.accept(")")) {
                    do {
                        arguments.add(parseValue(tokens));
                    } while (tokens.accept(","));
                    tokens.require(")");
                }
                return new FunctionExpression(token.value, arguments);
            }
            String name = token.value;
            // A dotted column keeps its last part, so t.col becomes col.
            while (tokens.accept(".")) {
                Token part = tokens.nextToken();
                if (!part.isName()) throw tokens.error(Messages.get("Expected a column name."));
                name = part.value;
            }
            return new ColumnExpression(name);
        }
        if (token.type == Token.QUOTED_NAME) {
            return new ColumnExpression(parseName(tokens, "column name"));
        }
        throw tokens.error(Messages.format("Expected a value or column but found {0}.", new Object[] { token }));
    }

    @Override
    public void generateSql(SqlBuilder sql) {
        sql.append("SELECT ");
        for (int i = 0; i < this.columns.size(); i++) {
            // Each column is appended as its expression's own text, with * for a null entry.
            sql.append(i == 0 ? "" : ", ").append(this.columns.get(i) == null ? "*" : this.columns.get(i));
            if (this.aliases.get(i) != null) sql.append(" AS [").append(this.aliases.get(i)).append("]");
        }
        sql.append(" FROM [").append(this.tableName).append("]");
        if (this.where != null) sql.append(" WHERE ").append(this.where);
        for (int i = 0; i < this.orderItems.size(); i++) sql.append(i == 0 ? " ORDER BY " : ", ").append(this.orderItems.get(i));
        if (this.limit >= 0) sql.append(" LIMIT ").append(this.limit);
    }

    @Override
    public Object clone() {
        SelectStatement clone = new SelectStatement(null);
        clone.copyFrom(this);
        return clone;
    }

    @Override
    protected void copyFrom(SqlStatement statement) {
        super.copyFrom(statement);
        SelectStatement select = (SelectStatement) statement;
        // Copies the lists, not their elements: the clone can add or remove items on its own but
        // shares the same Expression and OrderItem objects.
        this.columns = new ArrayList<Expression>(select.columns);
        this.aliases = new ArrayList<String>(select.aliases);
        this.orderItems = new ArrayList<OrderItem>(select.orderItems);
        this.limit = select.limit;
    }
}
