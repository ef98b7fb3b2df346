package WeldeLor;

/** Supplies up to three values on request. */
public interface ValueProvider {
    Object getFirstValue();

    Object getSecondValue();

    Object getThirdValue();
}
