package WeldeLor;

/**
 * A node of the resolver's tree that stands for an expression: a column, a function, an operator
 * or a condition.
 */
public abstract class ExpressionNode extends ClauseNode
{
	/**
	 * For subclasses only. parent and leaf are passed to ClauseNode as given.
	 */
	protected ExpressionNode(ClauseNode parent, boolean leaf) {
		super(parent, leaf);
	}
}
