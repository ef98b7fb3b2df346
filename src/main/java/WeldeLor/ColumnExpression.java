/*
 * A column named in a statement; evaluating it returns the row map's value under that exact name.
 */
package WeldeLor;

import java.util.Map;

/**
 * A column named in a statement.
 */
public class ColumnExpression extends Expression {
    private final String name;

    public ColumnExpression(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public Object evaluate(Map<String, Object> row) {
        // A name missing from the row gives the same null as a stored null.
        return row.get(this.name);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
