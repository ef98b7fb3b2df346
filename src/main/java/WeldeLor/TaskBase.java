package WeldeLor;

/** A background task in three steps: prepare, execute giving a value, and transform of a value. */
public abstract class TaskBase extends BackgroundTask {
    protected abstract void prepare() throws Exception;

    protected abstract Variant transform(Variant value) throws Exception;

    @Override
    protected abstract Variant execute() throws Exception;
}
