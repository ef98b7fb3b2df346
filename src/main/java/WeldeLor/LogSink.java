package WeldeLor;

import java.io.PrintStream;

/** Writes log entries, one line each: the source's id, the level and the text. */
public class LogSink {
    private final PrintStream out;

    public LogSink(PrintStream out) {
        this.out = out;
    }

    public void write(String sourceId, String level, String text) {
        // Example: source s1, level INFO and text ready give "s1 [INFO] ready".
        out.println(sourceId + " [" + level + "] " + text);
    }
}
