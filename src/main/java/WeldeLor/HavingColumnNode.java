package WeldeLor;

/**
 * The node of a column compared directly in a HAVING condition, whose value is that of the grouped
 * row.
 */
public class HavingColumnNode extends ColumnReferenceNode
{
	public HavingColumnNode(ColumnReference column, String alias, ClauseNode parent, RowSource source, FunctionRegistry context) {
		// Every argument goes to ColumnReferenceNode unchanged. Only the type differs.
		super(column, alias, parent, source, context);
	}
}
