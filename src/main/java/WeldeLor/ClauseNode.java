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
		this.children = leaf ? null : new ArrayList<ExpressionNode>();
	}

	/** The parent, or null at the root. */
	public ClauseNode q() {
		return this.parent;
	}

	/** The children, or null for a leaf. */
	public List<ExpressionNode> x() {
		return this.children;
	}

	/**
	 * Puts node in the place of the child old, or appends it when old is null or not a child; the
	 * node's parent becomes this node.
	 */
	public void a(ColumnNode old, ExpressionNode node) {
		if (this.children == null)
			this.children = new ArrayList<ExpressionNode>();

		int at = old == null ? -1 : this.children.indexOf(old);

		if (at < 0)
			this.children.add(node);
		else
			this.children.set(at, node);

		node.parent = this;
	}

	/** In a condition: WHERE, a join's ON, or HAVING. */
	public boolean j() {
		return this.parent != null && this.parent.j();
	}

	/** In HAVING. */
	public boolean k() {
		return this.parent != null && this.parent.k();
	}

	/** In GROUP BY. */
	public boolean n() {
		return this.parent != null && this.parent.n();
	}

	/** In ORDER BY. */
	public boolean o() {
		return this.parent != null && this.parent.o();
	}

	/** In an aggregate function. */
	public boolean p() {
		return this.parent != null && this.parent.p();
	}

	/** The clause a tree with this node at its root stands for. */
	public String y() {
		return "SELECT";
	}
}
