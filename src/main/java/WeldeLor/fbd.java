package WeldeLor;

import java.util.List;

/**
 * A statement a resolver has finished: its context, the statement and the tables of its row.
 */
public class fbd<T>
{
	final T context;
	final na statement;
	final List<xjd> row;

	public fbd(T context, na statement, List<xjd> row) {
		this.context = context;
		this.statement = statement;
		this.row = row;
	}
}
