package WeldeLor;

/**
 * The node of a function the server computes: a column of the one table its arguments refer to
 * (any table of the row when they refer to none). Its arguments stay in the function.
 */
public class ServerFunctionNode extends ColumnNode
{
	final FunctionCall function;

	public ServerFunctionNode(FunctionCall function, ClauseNode parent, FromTable table) {
		super(function.getName(), function.getAlias(), table, parent);
		this.function = function;
	}

	@Override
	public boolean fitsAnyTable() {
		return true;
	}
}
