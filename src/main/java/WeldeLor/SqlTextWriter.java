/*
 * Turns a parsed expression back into SQL text by its kind: a function call writes its name and
 * comma-separated arguments, each written the same way in turn, a column its optional table
 * prefix, a literal its text, and a select item its inner expression.
 */
package WeldeLor;

/**
 * Writes parsed expressions back as SQL text, for messages.
 */
public class SqlTextWriter
{
	private static final SqlTextWriter instance = new SqlTextWriter();

	public static SqlTextWriter getInstance() {
		return instance;
	}

	public String toSql(ParsedExpression expression) {
		if (expression instanceof FunctionCall) {
			StringBuilder text = new StringBuilder(((FunctionCall) expression).getName()).append('(');
			String comma = "";

			for (ParsedExpression argument : ((FunctionCall) expression).getArguments()) {
				text.append(comma).append(this.toSql(argument));
				comma = ", ";
			}

			return text.append(')').toString();
		}

		if (expression instanceof ColumnReference) {
			ColumnReference column = (ColumnReference) expression;

			// A column with no table is written bare; otherwise the table's effective name and a
			// dot come first, as in t.id.
			return (column.getTable() == null ? "" : column.getTable().getEffectiveName() + ".") + column.getColumn();
		}

		// A literal with no text is written as NULL.
		if (expression instanceof LiteralValue)
			return ((LiteralValue) expression).getText() == null ? "NULL" : ((LiteralValue) expression).getText();

		if (expression instanceof SelectItem)
			return this.toSql(((SelectItem) expression).getExpression());

		// Any other kind falls back to its own toString, or "null" for a null expression.
		return String.valueOf(expression);
	}
}
