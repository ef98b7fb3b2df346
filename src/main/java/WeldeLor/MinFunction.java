/*
 * Declares the MIN aggregate by name only; all evaluation comes from AggregateFunction.
 */
package WeldeLor;

class MinFunction extends AggregateFunction {
    public MinFunction() {
        super("MIN");
    }
}
