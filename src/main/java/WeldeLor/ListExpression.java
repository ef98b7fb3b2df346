/*
 * Holds the items of an IN list for the statement tree; it yields no value of its own, so
 * evaluating it always fails.
 */
package WeldeLor;

import java.util.List;
import java.util.Map;

/**
 * The parenthesized list of values on the right of IN.
 */
public class ListExpression extends Expression {
    private final List<Expression> items;

    public ListExpression(List<Expression> items) {
        this.items = items;
    }

    public List<Expression> getItems() {
        return this.items;
    }

    @Override
    public Object evaluate(Map<String, Object> row) throws Exception {
        throw new DetailedException("SQL", "A value list can only follow IN.");
    }

    @Override
    public void collect(List<Expression> into) {
        // Pre-order walk: the list goes in before its items, each of which adds its own subtree.
        into.add(this);
        for (Expression item : this.items) item.collect(into);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(");
        // Items are joined by a comma and a space, so items 1 and 'a' print as (1, 'a').
        for (int i = 0; i < this.items.size(); i++) sb.append(i == 0 ? "" : ", ").append(this.items.get(i));
        return sb.append(")").toString();
    }
}
