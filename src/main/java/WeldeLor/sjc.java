package WeldeLor;

/**
 * Writes parsed expressions back as SQL text, for messages.
 */
public class sjc
{
	private static final sjc instance = new sjc();

	public static sjc c() {
		return instance;
	}

	public String a(wsa expression) {
		if (expression instanceof pf) {
			StringBuilder text = new StringBuilder(((pf) expression).j()).append('(');
			String comma = "";

			for (wsa argument : ((pf) expression).e_()) {
				text.append(comma).append(this.a(argument));
				comma = ", ";
			}

			return text.append(')').toString();
		}

		if (expression instanceof lh) {
			lh column = (lh) expression;

			return (column.b() == null ? "" : column.b().i() + ".") + column.c();
		}

		if (expression instanceof naa)
			return ((naa) expression).b() == null ? "NULL" : ((naa) expression).b();

		if (expression instanceof foc)
			return this.a(((foc) expression).a());

		return String.valueOf(expression);
	}
}
