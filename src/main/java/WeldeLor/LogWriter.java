package WeldeLor;

/** Writes debug lines to the standard error stream and returns the line written. */
public class LogWriter {
    public static String write(int level, String tag, String message) {
        // Example: level 2, tag net and text up give "[2] net: up".
        String line = "[" + level + "] " + tag + ": " + message;
        System.err.println(line);
        return line;
    }
}
