package WeldeLor;

import java.text.MessageFormat;

/**
 * Message texts shown to users. Each message is keyed by its own English text.
 */
public class Messages {
    private Messages() {
    }

    public static String get(String key) {
        return key;
    }

    /**
     * Fills the {0}, {1}... places of the message with the given arguments; quotes in the message
     * are kept as they are.
     */
    public static String format(String key, Object[] args) {
        // Quotes are doubled so that MessageFormat prints them rather than treating them as
        // escapes.
        return MessageFormat.format(get(key).replace("'", "''"), args);
    }
}
