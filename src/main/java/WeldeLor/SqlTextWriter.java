package WeldeLor;

/**
 * Writes parsed expressions back as SQL text, for messages.
 */
public class SqlTextWriter
{
	private static final SqlTextWriter instance = new SqlTextWriter();

	public static SqlTextWriter c() {
		return instance;
	}

	public String a(ParsedExpression expression) {
		if (expression instanceof FunctionCall) {
			StringBuilder text = new StringBuilder(((FunctionCall) expression).j()).append('(');
			String comma = "";

			for (ParsedExpression argument : ((FunctionCall) expression).e_()) {
				text.append(comma).append(this.a(argument));
				comma = ", ";
			}

			return text.append(')').toString();
		}

		if (expression instanceof ColumnReference) {
			ColumnReference column = (ColumnReference) expression;

			return (column.b() == null ? "" : column.b().i() + ".") + column.c();
		}

		if (expression instanceof LiteralValue)
			return ((LiteralValue) expression).b() == null ? "NULL" : ((LiteralValue) expression).b();

		if (expression instanceof SelectItem)
			return this.a(((SelectItem) expression).a());

		return String.valueOf(expression);
	}
}
