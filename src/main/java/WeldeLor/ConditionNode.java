package WeldeLor;

/**
 * The node of a condition: of AND/OR here, of a comparison (ComparisonNode) or NOT (NotNode) in the subclasses. It
 * marks its subtree as a condition of WHERE, of a join's ON (with the join), or of HAVING
 * (windowed).
 */
public class ConditionNode extends ExpressionNode
{
	final ParsedCondition condition;
	final TableJoin join;
	final boolean windowed;

	public ConditionNode(ParsedCondition condition, ClauseNode parent, TableJoin join, boolean windowed) {
		super(parent, false);
		this.condition = condition;
		this.join = join;
		this.windowed = windowed;
	}

	/** Sets the left side. */
	public void setLeft(ExpressionNode left) {
		this.put(0, left);
	}

	/** Sets the right side. */
	public void setRight(ExpressionNode right) {
		this.put(1, right);
	}

	/**
	 * Slot 0 holds the left side and slot 1 the right. A slot past the current end is appended, so
	 * the left side must be set before the right.
	 */
	private void put(int at, ExpressionNode node) {
		if (this.children.size() > at)
			this.children.set(at, node);
		else
			this.children.add(node);

		// Both a replaced slot and a new one take this node as parent, replacing any parent the
		// node had before.
		node.parent = this;
	}

	@Override
	public boolean isInCondition() {
		return true;
	}

	@Override
	public boolean isInHaving() {
		return this.windowed || super.isInHaving();
	}

	@Override
	public String getClauseName() {
		// A join decides first: a windowed condition that has a join still reports ON.
		return this.join != null ? "ON" : this.windowed ? "HAVING" : "WHERE";
	}
}
