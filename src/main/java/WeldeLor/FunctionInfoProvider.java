package WeldeLor;

/**
 * A script-engine function that describes itself: an rsb:info block with its title (name and
 * parameters), its inputs and its output.
 */
public interface FunctionInfoProvider {
    /**
     * Returns the rsb:info block as text.
     */
    String getInfo();
}
