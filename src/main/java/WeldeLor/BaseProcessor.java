package WeldeLor;

/**
 * Base of the JWE processor: configuration settings by name ("Name=Value" sets, "Name" reads) and
 * the error hook.
 */
public abstract class BaseProcessor {
    protected final Object syncObject;

    protected BaseProcessor(Object syncObject) {
        this.syncObject = syncObject;
    }

    /** Applies or reads one setting; an error is passed to onError and thrown. */
    public String config(String setting) {
        try {
            // A setting with "=" writes and one without reads.
            return handleProperty(new PropertyAccess(setting));
        } catch (JweException e) {
            // onError runs before the throw, so the hook sees the error even if the caller catches
            // it.
            onError(e.getCode(), e.getMessage());
            throw e;
        }
    }

    protected String handleProperty(PropertyAccess accessor) throws JweException {
        // Subclasses override this; a setting they do not handle fails here with code 999.
        throw new JweException(999, "Unknown configuration setting.");
    }

    public void onError(int exceptionCode, String message) {
    }
}
