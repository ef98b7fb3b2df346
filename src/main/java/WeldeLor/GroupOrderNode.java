package WeldeLor;

/**
 * The node of a GROUP BY or ORDER BY list. Given ORDER BY items it sorts (isInOrderBy()), whether it is the
 * ORDER BY list or a GROUP BY list that also does the sorting, which puts the ordered members first
 * (moveToFront(ColumnNode)); given only GROUP BY expressions it groups (isInGroupBy()).
 */
public class GroupOrderNode extends ClauseNode
{
	final PartList<ParsedExpression> groupBy;
	final PartList<OrderByItem> orderBy;

	public GroupOrderNode(PartList<ParsedExpression> groupBy, PartList<OrderByItem> orderBy) {
		super(null, false);
		this.groupBy = groupBy;
		this.orderBy = orderBy;
	}

	/**
	 * Moves the child that holds member in front of the others. Called for the ordered members from
	 * last to first, it leaves them first in ORDER BY order.
	 */
	public void moveToFront(ColumnNode member) {
		ClauseNode child = member;

		// Walks up from the member to its ancestor that is a direct child of this node. The result
		// is null when the member is not under this node.
		while (child != null && child.getParent() != this)
			child = child.getParent();

		// Only a child actually found is moved. With children A B C, moving C and then B gives B C
		// A.
		if (child != null && this.children.remove(child))
			this.children.add(0, (ExpressionNode) child);
	}

	@Override
	public boolean isInGroupBy() {
		// ORDER BY takes precedence, so with both lists non-empty this is false.
		return this.groupBy != null && this.groupBy.size() > 0 && !this.isInOrderBy();
	}

	@Override
	public boolean isInOrderBy() {
		return this.orderBy != null && this.orderBy.size() > 0;
	}

	@Override
	public String getClauseName() {
		// Uses the same precedence as isInGroupBy.
		return this.isInOrderBy() ? "ORDER BY" : "GROUP BY";
	}
}
