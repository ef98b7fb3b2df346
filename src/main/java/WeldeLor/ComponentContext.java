package WeldeLor;

/** What a component runs in: the component it serves as source, and the sink its log goes to. */
public class ComponentContext {
    public Source source;
    /**
     * Null until a sink is assigned.
     */
    public LogSink logSink = null;

    public ComponentContext(String sourceId) {
        this.source = new Source(sourceId);
    }

    /** The component a context belongs to. */
    public static class Source {
        public final String id;

        public Source(String id) {
            this.id = id;
        }
    }
}
