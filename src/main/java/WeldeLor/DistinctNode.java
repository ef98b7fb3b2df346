package WeldeLor;

/**
 * The node of DISTINCT over its children.
 */
public class DistinctNode extends OperationNode
{
	final FunctionCall function;

	public DistinctNode(FunctionCall function, ClauseNode parent) {
		// The operation name is always "DISTINCT". function rides along unchanged.
		super("DISTINCT", parent);
		this.function = function;
	}
}
