package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree the resolver builds for a clause of a SELECT. It knows its parent and, unless
 * it is a leaf, its children. The flags tell which clause the node sits in: a node passes on its
 * parent's flags unless it sets them itself.
 */
public abstract class ClauseNode
{
	ClauseNode parent;
	List<ExpressionNode> children;

	protected ClauseNode(ClauseNode parent, boolean leaf) {
		this.parent = parent;
		// A leaf has no child list until replaceChild creates one.
		this.children = leaf ? null : new ArrayList<ExpressionNode>();
	}

	/** The parent, or null at the root. */
	public ClauseNode getParent() {
		return this.parent;
	}

	/** The children, or null for a leaf. */
	public List<ExpressionNode> getChildren() {
		return this.children;
	}

	/**
	 * Puts node in the place of the child old, or appends it when old is null or not a child; the
	 * node's parent becomes this node.
	 */
	public void replaceChild(ColumnNode old, ExpressionNode node) {
		// A leaf gets a list here and from then on reports non-null children.
		if (this.children == null)
			this.children = new ArrayList<ExpressionNode>();

		// indexOf matches by equals; only the first match is replaced.
		int at = old == null ? -1 : this.children.indexOf(old);

		if (at < 0)
			this.children.add(node);
		else
			this.children.set(at, node);

		// The replaced node is not detached; its parent field still points here.
		node.parent = this;
	}

	/** In a condition: WHERE, a join's ON, or HAVING. */
	public boolean isInCondition() {
		// Each flag walks up to the nearest node that overrides it; reaching the root with none
		// gives false.
		return this.parent != null && this.parent.isInCondition();
	}

	/** In HAVING. */
	public boolean isInHaving() {
		return this.parent != null && this.parent.isInHaving();
	}

	/** In GROUP BY. */
	public boolean isInGroupBy() {
		return this.parent != null && this.parent.isInGroupBy();
	}

	/** In ORDER BY. */
	public boolean isInOrderBy() {
		return this.parent != null && this.parent.isInOrderBy();
	}

	/** In an aggregate function. */
	public boolean isInAggregate() {
		return this.parent != null && this.parent.isInAggregate();
	}

	/** The clause a tree with this node at its root stands for. */
	public String getClauseName() {
		return "SELECT";
	}
}
