/*
 * Exercises several runtime helpers in isolation: per-component log settings that keep info,
 * warning and error values and echo warning and error lines to a sink once one is attached, the
 * logging flag that gates DebugLog, and context values read from the current session. It also
 * covers background tasks run on TaskThread, file path validation, a pushed AWT event queue with
 * its static state, and the message format of DetailedException. Several tests change process-wide
 * state such as feature flags, the current session, app settings, static event queue fields and
 * the system event queue, and set it back before they end.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class RuntimePiecesTest {
    @Test
    public void logSettingsStoreAndForwardOnceASinkExists() {
        ComponentContext context = new ComponentContext("comp1");
        LogSettings log = new LogSettings(context);
        // Before any sink exists the value is not kept: the info entry reads back empty. Lookup
        // ignores case, so INFO is read back as info.
        log.setProperty("INFO", "dropped");
        assertEquals("", log.getProperty("info", false));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Assigning the sink field of the context directly is what turns on storing and forwarding
        // for the setProperty calls that follow.
        context.logSink = new LogSink(new PrintStream(out, true));
        log.setProperty("Warning", "careful");
        log.setProperty("error", "broken");
        // debug is not one of the kept keys, so it reads back as null, unlike info, and nothing is
        // written to the sink for it.
        log.setProperty("debug", "ignored");
        assertEquals("careful", log.getProperty("WARNING", false));
        assertEquals("broken", log.getProperty("Error", false));
        assertNull(log.getProperty("debug", false));
        String lines = out.toString();
        // Each forwarded line carries the context name, the lower-cased key in brackets and the
        // value.
        assertTrue(lines, lines.contains("comp1 [warning] careful") && lines.contains("comp1 [error] broken"));
        assertFalse(lines.contains("ignored"));
        // The key list is lower-cased and sorted, and it includes info even though that value was
        // dropped.
        assertEquals(Arrays.asList("error", "info", "warning"), log.listProperties("any", true));
        // Any child path resolves to the same settings object.
        assertSame(log, log.getChild("x/y", false));
    }

    @Test
    public void debugLogWritesOnlyWhenLoggingIsOn() {
        // The flag is global, so the finally block turns it off again and other tests do not log.
        FeatureFlags.setEnabled(Features.LOGGING, false);
        // With logging off the method returns an empty string. With it on, the returned line ends
        // with the tag, a colon and the message.
        assertEquals("", DebugLog.log("tag", "hello"));
        FeatureFlags.setEnabled(Features.LOGGING, true);
        try {
            assertTrue(DebugLog.log("tag", "hello").endsWith("tag: hello"));
        } finally {
            FeatureFlags.setEnabled(Features.LOGGING, false);
        }
    }

    @Test
    public void contextValuesComeFromTheCurrentSession() {
        ContextValueProvider values = new ContextValueProvider();
        // With no current session every getter returns null.
        SessionContext.setCurrent(null);
        assertNull(values.getFirstValue());
        assertNull(values.getThirdValue());
        SessionContext.setCurrent(new Session(new User("ann"), new Account("acc-7"), "payload"));
        assertEquals("ann", values.getFirstValue());
        assertEquals("acc-7", values.getSecondValue());
        assertEquals("payload", values.getThirdValue());
        // A session whose user, account and payload are null gives null values rather than
        // failing.
        SessionContext.setCurrent(new Session(null, null, null));
        assertNull(values.getFirstValue());
        assertNull(values.getSecondValue());
        SessionContext.setCurrent(null);
    }

    @Test
    public void taskThreadRunsTheTaskAndSwallowsItsErrors() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        TaskThread ok = new TaskThread(new BackgroundTask() {
            protected Object execute() {
                // Records whether execute ran on the TaskThread itself rather than on the caller's
                // thread.
                ran.set(Thread.currentThread() instanceof TaskThread);
                return null;
            }
        });
        ok.start();
        ok.join(5000);
        assertTrue(ran.get());

        // The NUL character makes the path invalid, so ValidateFileTask throws inside the thread.
        AppEnvironment.getSettings().setFilePath("bad\0path");
        TaskThread failing = new TaskThread(new ValidateFileTask());
        AtomicBoolean escaped = new AtomicBoolean();
        failing.setUncaughtExceptionHandler((t, e) -> escaped.set(true));
        failing.start();
        failing.join(5000);
        // The thread must have ended without the handler firing, which shows that the thread
        // catches the task's exception itself.
        assertFalse(failing.isAlive() || escaped.get());
        AppEnvironment.getSettings().setFilePath(null);
    }

    @Test
    public void validateFileTaskChecksTheConfiguredPath() throws Exception {
        AppEnvironment.getSettings().setFilePath(null);
        // Both an unset path and a plain relative path pass with value 0. The file does not have
        // to exist.
        assertEquals(0, new ValidateFileTask().execute().getValue());
        AppEnvironment.getSettings().setFilePath("some/file.txt");
        assertEquals(0, new ValidateFileTask().execute().getValue());
        AppEnvironment.getSettings().setFilePath("bad\0path");
        try {
            new ValidateFileTask().execute();
            fail();
        } catch (Exception expected) {
            // The finally block clears the shared path even if the expected failure does not
            // happen.
            assertTrue(expected.getMessage().startsWith("Invalid file path"));
        } finally {
            AppEnvironment.getSettings().setFilePath(null);
        }
    }

    @Test
    public void appEventQueueDispatchesAndClearsItsState() throws Exception {
        AppEventQueue queue = new AppEventQueue();
        // Pushing the queue makes it dispatch the system events, so the invokeAndWait that follows
        // runs through it on the event dispatch thread.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);
        EventQueueState.pendingTarget = "target";
        EventQueueState.nestingLevel = 2;
        AtomicBoolean onEdt = new AtomicBoolean();
        EventQueue.invokeAndWait(() -> onEdt.set(EventQueue.isDispatchThread()));
        assertTrue(onEdt.get());
        // After that one dispatch the queue has cleared pendingTarget.
        assertNull(EventQueueState.pendingTarget);

        // A queue pushed after it takes the events posted from then on.
        java.util.List<Object> seen = java.util.Collections.synchronizedList(new java.util.ArrayList<Object>());
        queue.push(new EventQueue() {
            @Override
            protected void dispatchEvent(java.awt.AWTEvent event) {
                seen.add(event.getSource());
                super.dispatchEvent(event);
            }
        });
        for (int i = 0; i < 5; i++)
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new java.awt.event.InvocationEvent(i, () -> { }));
        EventQueue.invokeAndWait(() -> { });
        // The sources are the boxed loop indexes 0 to 4. The first five events seen keep their
        // posting order, and the empty invokeAndWait only waits until they have been dispatched.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), seen.subList(0, 5));
        // Popping removes the inner queue and hands dispatching back to the AppEventQueue.
        queue.pop();

        // When currentQueue points at the queue being popped, pop resets it to null. nestingLevel
        // is then set back to 0 by hand.
        EventQueueState.currentQueue = queue;
        queue.pop();
        assertNull(EventQueueState.currentQueue);
        EventQueueState.nestingLevel = 0;
    }

    @Test
    public void detailedExceptionBuildsItsFullMessage() {
        DetailedException a = new DetailedException("E1", "went wrong");
        assertEquals("E1", a.getCode());
        // The full message joins code and message with a space, two dashes and a space. A null
        // code leaves just the separator and the message.
        assertEquals("E1 -- went wrong", a.getFullMessage());
        assertEquals(" -- m", new DetailedException(null, "m").getFullMessage());
        // A third argument replaces the built full message outright.
        assertEquals("given", new DetailedException("E2", "m", "given").getFullMessage());
    }
}
