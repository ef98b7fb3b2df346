package WeldeLor;

/**
 * Reads the input of a request into an item of the script context and returns that item.
 */
interface InputProcessor {
    /**
     * DetailedException is the only checked exception an implementation may throw.
     */
    ScriptItem process(ScriptContext context, HttpRequestData request) throws DetailedException;
}
