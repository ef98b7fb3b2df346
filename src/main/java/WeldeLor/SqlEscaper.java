package WeldeLor;

/**
 * Escapes text for use inside a single-quoted SQL string: by doubling quotes, or in backslash mode
 * by putting a backslash before quotes and backslashes.
 */
public class SqlEscaper {
    /**
     * These two shared instances are the only ones, and forMode picks between them.
     */
    private static final SqlEscaper STANDARD = new SqlEscaper(false);
    private static final SqlEscaper BACKSLASH = new SqlEscaper(true);

    private final boolean backslash;

    private SqlEscaper(boolean backslash) {
        this.backslash = backslash;
    }

    public static SqlEscaper forMode(boolean backslash) {
        return backslash ? BACKSLASH : STANDARD;
    }

    public String escape(String text) {
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash put
        // before a quote would itself be doubled. For example, O'Brien becomes O\'Brien.
        if (this.backslash) return text.replace("\\", "\\\\").replace("'", "\\'");
        return text.replace("'", "''");
    }
}
