package WeldeLor;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Text helpers: null-safe tests and comparisons, quote stripping, and reading numbers and booleans
 * out of text with a default for what does not read.
 */
public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The UTF-8 bytes of the text; null gives an empty array. */
    public static byte[] toBytes(String s) {
        // The result is never null, so callers can take its length directly.
        return s == null ? new byte[0] : s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The parts of the text between separators, leaving out empty parts ("/a//b" gives a, b). */
    public static String[] split(String s, String separator) {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        int start = 0;
        // The <= lets a last part run to the end of the text. Once start passes the length, the
        // loop stops.
        while (start <= s.length()) {
            int end = s.indexOf(separator, start);
            if (end == -1) end = s.length();
            // Empty parts from adjacent separators or a separator at either end are skipped, e.g.
            // "/a//b" gives a, b.
            if (end > start) parts.add(s.substring(start, end));
            start = end + separator.length();
        }
        return parts.toArray(new String[0]);
    }

    /** Equal ignoring case; two nulls are equal, null and text are not. */
    public static boolean equalsIgnoreCase(String a, String b) {
        // Null only equals null. A null second argument with text first gives false.
        if (a == null) return b == null;
        return a.equalsIgnoreCase(b);
    }

    /**
     * Drops one pair of matching single or double quotes around the text, turning a doubled quote
     * inside into one; other text is returned as it is.
     */
    public static String stripQuotes(String s) {
        // Text shorter than two characters cannot hold a pair of quotes.
        if (s == null || s.length() < 2) return s;
        char first = s.charAt(0);
        if ((first == '\'' || first == '"') && s.charAt(s.length() - 1) == first) {
            String quote = String.valueOf(first);
            // Only the outer pair is dropped, and doubled quotes inside become single: 'it''s'
            // gives it's.
            return s.substring(1, s.length() - 1).replace(quote + quote, quote);
        }
        return s;
    }

    /** The number the text holds: an Integer, a Long or a Double; text that is no number throws. */
    public static Object parseValue(String s) throws NumberFormatException {
        String t = s.trim();
        try {
            long l = Long.parseLong(t);
            // Whole numbers in int range come back as Integer and others as Long: 42 gives
            // Integer, 3000000000 gives Long.
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) return Integer.valueOf((int) l);
            return Long.valueOf(l);
        } catch (NumberFormatException e) {
            // Anything that is not a whole number is read as a double, e.g. " 1.5 " gives 1.5.
            // Text that is neither throws NumberFormatException from Double.valueOf.
            return Double.valueOf(t);
        }
    }

    /** "true", "yes", "on" and "1" are true, "false", "no", "off" and "0" false, in any case. */
    public static boolean toBoolean(String s, boolean defaultValue) {
        if (s == null) return defaultValue;
        String t = s.trim().toLowerCase();
        if (t.equals("true") || t.equals("yes") || t.equals("on") || t.equals("1")) return true;
        if (t.equals("false") || t.equals("no") || t.equals("off") || t.equals("0")) return false;
        // Any other text, e.g. "maybe", gives the default.
        return defaultValue;
    }

    public static int toInt(String s, int defaultValue, Locale locale) {
        Number n = toNumber(s, locale);
        // intValue truncates, so "2.9" gives 2.
        return n == null ? defaultValue : n.intValue();
    }

    public static double toDouble(String s, double defaultValue, Locale locale) {
        Number n = toNumber(s, locale);
        return n == null ? defaultValue : n.doubleValue();
    }

    public static float toFloat(String s, float defaultValue, Locale locale) {
        Number n = toNumber(s, locale);
        return n == null ? defaultValue : n.floatValue();
    }

    /** The whole text read as a number in the locale's format, or null. */
    private static Number toNumber(String s, Locale locale) {
        if (isNullOrEmpty(s)) return null;
        String t = s.trim();
        // A null locale reads with Locale.ROOT, where '.' is the decimal point.
        NumberFormat format = NumberFormat.getInstance(locale == null ? Locale.ROOT : locale);
        ParsePosition position = new ParsePosition(0);
        Number n = format.parse(t, position);
        // The whole trimmed text must parse. "12abc" stops at index 2 and so gives null.
        if (n == null || position.getIndex() != t.length()) return null;
        return n;
    }
}
