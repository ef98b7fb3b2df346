/*
 * Wraps any Java object as a Value, with null as the null value. Equality and hash follow the
 * wrapped object's equals and hashCode, so two null wrappers are equal and both hash to 0.
 */
package WeldeLor;

/**
 * A single value of any Java type. Two are equal when their objects are.
 */
public class ObjectValue extends Value {
    private Object value;

    public ObjectValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean isNull() {
        return this.value == null;
    }

    @Override
    public String asString() {
        return this.value == null ? null : this.value.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ObjectValue)) return false;
        Object other = ((ObjectValue) o).value;
        return this.value == null ? other == null : this.value.equals(other);
    }

    @Override
    public int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }
}
