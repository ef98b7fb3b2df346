package WeldeLor;

/**
 * The node of a column reference (ColumnReference) of the statement.
 */
public class ColumnReferenceNode extends ColumnNode
{
	final RowSource source;
	final FunctionRegistry context;

	public ColumnReferenceNode(ColumnReference column, String alias, ClauseNode parent, RowSource source, FunctionRegistry context) {
		// The name is null for a subquery reference and "*" for all columns.
		super(column.getColumn(), alias, column.getTable(), parent);
		this.source = source;
		this.context = context;
	}
}
