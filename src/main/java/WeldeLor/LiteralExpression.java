/*
 * Holds a constant that evaluates to itself whatever the row, and prints it back as SQL text.
 */
package WeldeLor;

import java.util.Map;

/**
 * A constant of a statement: a string, a number or NULL.
 */
public class LiteralExpression extends Expression {
    private final Object value;

    public LiteralExpression(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public Object evaluate(Map<String, Object> row) {
        return this.value;
    }

    @Override
    public String toString() {
        if (this.value == null) return "NULL";
        // Embedded quotes are doubled, so O'Brien prints as 'O''Brien'.
        if (this.value instanceof String) return "'" + ((String) this.value).replace("'", "''") + "'";
        return this.value.toString();
    }
}
