package WeldeLor;

/** A value of any type. */
public class Variant {
    protected final Object value;

    public Variant(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
