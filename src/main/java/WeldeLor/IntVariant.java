/*
 * Boxes the int as an Integer and passes it to Variant.
 */
package WeldeLor;

/** A whole-number value. */
public class IntVariant extends Variant {
    public IntVariant(int value) {
        super(Integer.valueOf(value));
    }
}
