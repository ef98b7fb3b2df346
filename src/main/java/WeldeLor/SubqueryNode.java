package WeldeLor;

import java.util.List;

/**
 * The node of a subquery in a condition. The subquery is resolved into its own row; the columns of
 * that row that belong to the outer statement's tables become this node's children, so the outer
 * statement binds them.
 */
public class SubqueryNode extends ColumnNode
{
	final ParsedSelect statement;
	final ColumnReference subquery;
	final RowSource source;
	final FunctionRegistry context;

	public SubqueryNode(ParsedSelect statement, ColumnReference subquery, List<ColumnNode> columns,
			String alias, ClauseNode parent, RowSource source, FunctionRegistry context) {
		// A null alias gives an empty name, while the alias itself stays null.
		super(alias == null ? "" : alias, alias, null, parent);
		this.statement = statement;
		this.subquery = subquery;
		this.source = source;
		this.context = context;

		for (ColumnNode column : columns)
			this.replaceChild(null, column);
	}

	/**
	 * A subquery node always counts as inside a condition.
	 */
	@Override
	public boolean isInCondition() {
		return true;
	}
}
