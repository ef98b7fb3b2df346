package WeldeLor;

/**
 * Writes identifiers in brackets, as the SQL of this library does.
 */
public class SqlQuoter {
    private static final SqlQuoter INSTANCE = new SqlQuoter();

    public static SqlQuoter getInstance() {
        return INSTANCE;
    }

    /**
     * The name in brackets, with a closing bracket in it doubled.
     */
    public String quote(String name) {
        // Doubling ']' keeps a name from closing the brackets early: a]b becomes [a]]b].
        return "[" + name.replace("]", "]]") + "]";
    }
}
