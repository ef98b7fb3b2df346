package WeldeLor;

import java.util.List;

/**
 * A statement a resolver has finished: its context, the statement and the tables of its row.
 */
public class ResolvedStatement<T>
{
	final T context;
	final ParsedStatement statement;
	final List<FromTable> row;

	public ResolvedStatement(T context, ParsedStatement statement, List<FromTable> row) {
		this.context = context;
		this.statement = statement;
		this.row = row;
	}
}
