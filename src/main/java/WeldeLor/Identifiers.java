package WeldeLor;

/**
 * Compares SQL identifiers: case is ignored, and so are enclosing brackets or double quotes.
 */
public class Identifiers {
    private Identifiers() {
    }

    public static boolean sameName(String a, String b) {
        // A null name equals only another null.
        if (a == null || b == null) return a == b;
        return unquote(a).equalsIgnoreCase(unquote(b));
    }

    private static String unquote(String name) {
        // The length check stops a lone quote from matching both ends. Only one layer of quotes or
        // brackets is removed.
        if (name.length() >= 2 && ((name.startsWith("[") && name.endsWith("]")) || (name.startsWith("\"") && name.endsWith("\"")))) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
