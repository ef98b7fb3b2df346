package WeldeLor;

/**
 * Makes the project's errors: a DetailedException with a code and a message whose {0}, {1}...
 * places are filled with the given arguments (quotes around a place are kept as written).
 */
public class ErrorFactory {
    public static DetailedException create(String code, String message, Object[] args) {
        // The message is localized first, so the places are filled in the translated text.
        String text = localize(message);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Every occurrence of {i} is replaced, and a null argument gives "null". With a
                // null args array the places stay as written.
                text = text.replace("{" + i + "}", String.valueOf(args[i]));
            }
        }
        return new DetailedException(code, text);
    }

    /** An error whose message has no places to fill. */
    public static DetailedException create(String code, String message) {
        return create(code, message, null);
    }

    /** The message in the language the driver runs in. */
    public static String localize(String message) {
        return Messages.get(message);
    }
}
