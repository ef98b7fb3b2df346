package WeldeLor;

/** Work that runs in the background, on a TaskThread. */
public abstract class BackgroundTask {
    /**
     * Returns the task's result and may throw any exception.
     */
    protected abstract Object execute() throws Exception;
}
