package WeldeLor;

/**
 * A node of a criteria tree: it knows the container that holds it.
 */
public abstract class CriteriaNode {
    private CriteriaContainer parent;

    protected CriteriaNode(CriteriaContainer parent) {
        this.parent = parent;
    }

    public CriteriaContainer getParent() {
        return this.parent;
    }

    /**
     * Package-private, so the parent is reassigned only from within this package, as by
     * CriteriaContainer.add.
     */
    void setParent(CriteriaContainer parent) {
        this.parent = parent;
    }
}
