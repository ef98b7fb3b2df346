package WeldeLor;

import java.awt.EventQueue;

/** The state of the application's event queue: the queue in use, the pending target and nesting. */
public class EventQueueState {
    /**
     * These are static fields, so there is one state for the whole process. It starts with no
     * queue, no target and level 0.
     */
    public static EventQueue currentQueue = null;
    public static Object pendingTarget = null;
    public static int nestingLevel = 0;
}
