package WeldeLor;

import java.util.Hashtable;
import java.util.List;

/**
 * Reads and writes the connection settings format, {@code Key=Value;Key2='quoted; value'}: entries
 * are separated by semicolons, and a value in single or double quotes may hold semicolons, with the
 * quote written twice inside it.
 */
public class ConnectionStringParser {
	/** The settings text as a table of keys and values; an unterminated quote is an error. */
	public static Hashtable<String, String> parse(String text) throws Exception {
		Hashtable<String, String> result = new Hashtable<String, String>();
		// Null text gives an empty table.
		int i = 0, n = text == null ? 0 : text.length();
		while (i < n) {
			int eq = text.indexOf('=', i);
			int semi = text.indexOf(';', i);
			// A segment with no '=' before its ';' is accepted only when blank. "a=1;;b=2" parses,
			// but "a=1;x;b=2" throws.
			if (eq < 0 || (semi >= 0 && semi < eq)) {
				int end = semi < 0 ? n : semi;
				if (text.substring(i, end).trim().length() > 0)
					throw new Exception("Invalid connection string: no value given for '" + text.substring(i, end).trim() + "'.");
				i = end + 1;
				continue;
			}
			String key = text.substring(i, eq).trim();
			i = eq + 1;
			// Only spaces are skipped before a value, so a leading tab stays in an unquoted value.
			while (i < n && text.charAt(i) == ' ')
				i++;
			StringBuilder value = new StringBuilder();
			if (i < n && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
				char quote = text.charAt(i++);
				while (true) {
					if (i >= n)
						throw new Exception("Invalid connection string: unterminated quote in the value of '" + key + "'.");
					char c = text.charAt(i++);
					if (c == quote) {
						// A doubled quote stands for one quote: 'it''s' gives it's.
						if (i < n && text.charAt(i) == quote) {
							value.append(c);
							i++;
						} else
							break;
					} else
						value.append(c);
				}
				// Anything between the closing quote and the next ';' is dropped.
				while (i < n && text.charAt(i) != ';')
					i++;
			} else {
				int end = text.indexOf(';', i);
				if (end < 0)
					end = n;
				// An unquoted value runs to the next ';' and keeps trailing spaces: "a= x ;" gives
				// "x ".
				value.append(text, i, end);
				i = end;
			}
			i++;
			// An entry with an empty key is skipped. A repeated key keeps its last value.
			if (key.length() > 0)
				result.put(key, value.toString());
		}
		return result;
	}

	/** The parameters as a URL query string ("?a=1&b=2", values URL-encoded); null values are left out. */
	public static String buildQueryString(List<QueryParam> params) {
		StringBuilder sb = new StringBuilder();
		for (QueryParam p : params) {
			if (p.value == null)
				continue;
			// Names and values are encoded as form data, so a space becomes '+'.
			sb.append(sb.length() == 0 ? '?' : '&').append(java.net.URLEncoder.encode(p.name, java.nio.charset.StandardCharsets.UTF_8));
			sb.append('=').append(java.net.URLEncoder.encode(p.value, java.nio.charset.StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/**
	 * Fills the operands of a WHERE comparison between a column of the context's table and a value
	 * (or IN list of values): the column's operand text is its other:internalname, else its name; the
	 * value's text is the value. False when the comparison is not of that form or the dialect can't
	 * carry the operator.
	 */
	public static boolean extractOperands(ComparisonExpression expr, Operand left, Operand right, QueryContext context, ComparisonOperator op, ComparisonOperator[] dialect) {
		// The operator must be in the dialect's list, and the left side must be a column.
		if (!java.util.Arrays.asList(dialect).contains(op) || !(expr.getLeft() instanceof ColumnExpression))
			return false;
		ColumnInfo column = context.getColumn(((ColumnExpression) expr.getLeft()).getName());
		if (column == null)
			return false;
		left.column = column;
		String internal = column.getAttribute("other:internalname");
		left.text = internal != null && internal.length() > 0 ? internal : column.getColumnName();
		if (expr.getRight() instanceof LiteralExpression) {
			Object value = ((LiteralExpression) expr.getRight()).getValue();
			// A null literal gives false, but the left operand has already been filled.
			right.text = value == null ? null : value.toString();
			return value != null;
		}
		if (op == ComparisonOperator.IN && expr.getRight() instanceof ListExpression) {
			for (Expression item : ((ListExpression) expr.getRight()).getItems()) {
				// One non-literal or null item fails the whole list, and the items added before it
				// stay in right's values.
				if (!(item instanceof LiteralExpression) || ((LiteralExpression) item).getValue() == null)
					return false;
				right.getValues().add(((LiteralExpression) item).getValue().toString());
			}
			return true;
		}
		return false;
	}

	/** Notes a page of a paged query in the context's log: its row count and whether another follows. */
	public static void recordPage(ServiceContext context, String nextKey, int rowCount, long fetchTime) {
		// Without a context, nothing is logged.
		if (context != null)
			context.writeStatus("Page fetched at " + fetchTime + ": " + rowCount + " rows" + (FunctionNames.isEmpty(nextKey) ? ", last page." : ", more follow."), 3);
	}

	/** Notes a query's progress in the context's log. */
	public static void recordQuery(ServiceContext context, QueryTarget target, int affected, int rowCount, long elapsed) {
		if (context != null)
			context.writeStatus("Query on " + (target == null ? "" : target.getObjectName()) + ": " + rowCount + " rows read, " + affected + " affected, " + elapsed + " ms.", 2);
	}
}
