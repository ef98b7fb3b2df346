/*
 * Event queue that passes dispatch and push straight to the standard queue, and clears shared
 * fields in EventQueueState when a queue is popped or an event is fetched.
 */
package WeldeLor;

import java.awt.AWTEvent;
import java.awt.EventQueue;

class AppEventQueue extends EventQueue {
    @Override
    protected void dispatchEvent(final AWTEvent event) {
        super.dispatchEvent(event);
    }

    @Override
    public void push(final EventQueue queue) {
        super.push(queue);
    }

    @Override
    protected void pop() {
        super.pop();
        EventQueueState.currentQueue = null;
    }

    @Override
    public AWTEvent getNextEvent() throws InterruptedException {
        // Clears the pending target only on the dispatch thread and only when nesting is deeper
        // than one, before blocking for the next event.
        if (EventQueueState.pendingTarget != null && EventQueueState.nestingLevel > 1 && EventQueue.isDispatchThread()) {
            EventQueueState.pendingTarget = null;
        }
        return super.getNextEvent();
    }
}
