package WeldeLor;

/** The session of the current thread, or null where there is none. */
public class SessionContext {
    /**
     * Each thread sees only its own session; setCurrent(null) clears it for that thread.
     */
    private static final ThreadLocal<Session> current = new ThreadLocal<Session>();

    public static Session current() {
        return current.get();
    }

    public static void setCurrent(Session session) {
        current.set(session);
    }
}
