package WeldeLor;

/**
 * A filter taken with NOT; its one child is the filter negated.
 */
public class NotCriteria extends CriteriaContainer {
    public NotCriteria(Criteria child) {
        add(child);
        // The child is held as given; the negation is a flag on the container.
        setNegated(true);
    }

    @Override
    public boolean isFilter() {
        return true;
    }
}
