package WeldeLor;

/**
 * Base of the JWS processor: configuration settings by name ("Name=Value" sets, "Name" reads) and
 * the error hook.
 */
public abstract class ComponentBase {
    protected final Object owner;

    protected ComponentBase(Object owner) {
        this.owner = owner;
    }

    /** Applies or reads one setting; an error is passed to fireError and thrown. */
    public String config(String setting) {
        try {
            // Errors raised while parsing the entry also reach fireError.
            return config(new ConfigEntry(setting));
        } catch (ComponentException e) {
            fireError(e.getCode(), e.getMessage());
            // Rethrown after the hook, so listeners see the error and the caller still gets it.
            throw e;
        }
    }

    protected String config(ConfigEntry entry) throws ComponentException {
        // Subclasses handle their own names and pass the rest here; code 999 means no layer knew
        // the setting.
        throw new ComponentException(999, "Unknown configuration setting.");
    }

    public void fireError(int code, String message) {
    }

    /** The length of the text, 0 for null. */
    protected static int lengthOf(String s) {
        return s == null ? 0 : s.length();
    }
}
