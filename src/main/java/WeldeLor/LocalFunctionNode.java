package WeldeLor;

/**
 * The node of a function the driver computes itself, as it must inside a condition, an aggregate or
 * the ordering.
 */
public class LocalFunctionNode extends OperationNode
{
	final FunctionCall function;
	final RegisteredFunction binding;

	/**
	 * name goes to OperationNode; the call and its registered binding are kept here.
	 */
	public LocalFunctionNode(FunctionCall function, String name, ClauseNode parent, RegisteredFunction binding) {
		super(name, parent);
		this.function = function;
		this.binding = binding;
	}
}
