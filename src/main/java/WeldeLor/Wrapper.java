package WeldeLor;

/** Base of the wrapper types. */
public abstract class Wrapper {
}
