package WeldeLor;

/**
 * The node of a comparison.
 */
public class ComparisonNode extends ConditionNode
{
	public ComparisonNode(ComparisonCondition comparison, ClauseNode parent, TableJoin join, boolean windowed) {
		// windowed is passed to ConditionNode, and isWindowed() reads it back.
		super(comparison, parent, join, windowed);
	}

	/** Whether the comparison is in HAVING, so that a column compared here is read from the grouped row. */
	public boolean isWindowed() {
		return this.windowed;
	}
}
