package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A criteria made of the nodes it holds, such as a GROUP BY list; the base of the conditions.
 */
public class CriteriaContainer extends Criteria {
    private List<CriteriaNode> children = new ArrayList<CriteriaNode>();

    /**
     * A container has no parent until it is added to another.
     */
    public CriteriaContainer() {
        super(null);
    }

    /**
     * Adds the node as the last child and makes this its parent.
     */
    public void add(CriteriaNode child) {
        // The parent is set before the node is added. A node already in another container stays in
        // that container's list.
        child.setParent(this);
        this.children.add(child);
    }

    @Override
    public List<CriteriaNode> getChildren() {
        return this.children;
    }
}
