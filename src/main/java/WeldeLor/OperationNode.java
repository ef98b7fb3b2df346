package WeldeLor;

/**
 * The node of a named operation on its children: a function sent to the server with the request,
 * or an IN list.
 */
public class OperationNode extends ExpressionNode
{
	private final String name;

	public OperationNode(String name, ClauseNode parent) {
		super(parent, false);
		this.name = name;
	}

	@Override
	public String getClauseName() {
		// The clause name is the operation's own name, such as the function's, not a fixed clause.
		return this.name;
	}
}
