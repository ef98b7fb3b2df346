package WeldeLor;

/**
 * The node of NOT over a condition.
 */
public class NotNode extends ConditionNode
{
	public NotNode(NotCondition negation, ClauseNode parent, TableJoin join, boolean windowed) {
		// Hands the NOT condition, parent, join and windowed flag to ConditionNode unchanged.
		super(negation, parent, join, windowed);
	}
}
