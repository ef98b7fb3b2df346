package WeldeLor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The operands a column is compared with in the filters. An exact group holds only equalities
 * joined by AND, so a row matches only if the column equals its values; otherwise the group only
 * names what the column depends on.
 */
public class CriteriaGroup implements Iterable<CriteriaNode> {
    /**
     * Set once at construction; adding nodes does not change it. The creator must know that the
     * group holds only equalities joined by AND.
     */
    private boolean exact;
    private List<CriteriaNode> nodes = new ArrayList<CriteriaNode>();

    public CriteriaGroup(boolean exact) {
        this.exact = exact;
    }

    public boolean isExact() {
        return this.exact;
    }

    public void add(CriteriaNode node) {
        this.nodes.add(node);
    }

    @Override
    public Iterator<CriteriaNode> iterator() {
        // Nodes come back in the order they were added.
        return this.nodes.iterator();
    }
}
