package WeldeLor;

import java.util.List;

/**
 * The node of a subquery in a condition. The subquery is resolved into its own row; the columns of
 * that row that belong to the outer statement's tables become this node's children, so the outer
 * statement binds them.
 */
public class ijd extends wuc
{
	final kab statement;
	final lh subquery;
	final mg source;
	final df context;

	public ijd(kab statement, lh subquery, List<wuc> columns,
			String alias, lp parent, mg source, df context) {
		super(alias == null ? "" : alias, alias, null, parent);
		this.statement = statement;
		this.subquery = subquery;
		this.source = source;
		this.context = context;

		for (wuc column : columns)
			this.a(null, column);
	}

	@Override
	public boolean j() {
		return true;
	}
}
