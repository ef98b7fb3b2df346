package WeldeLor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Value conversion for the SQL functions and formatters: objects to numbers, text and dates with a
 * default when they do not convert, parsing of numeric text with its errors, rounding.
 */
public class MathHelper {
    private MathHelper() {
    }

    /** The number value, or the number the text parses to; else the default. */
    public static double toDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // A one-slot array carries the parsed value out of tryParseDouble, since Java has no out
        // parameters.
        double[] out = new double[1];
        return value != null && tryParseDouble(value.toString(), out) ? out[0] : defaultValue;
    }

    /** The number value cut to an integer, or the text parsed as a number and cut; else the default. */
    public static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        double[] out = new double[1];
        // The parsed double is cut toward zero, so "3.9" gives 3 and "-3.9" gives -3; text beyond
        // the int range stops at Integer.MAX_VALUE or MIN_VALUE.
        return value != null && tryParseDouble(value.toString(), out) ? (int) out[0] : defaultValue;
    }

    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    /**
     * A new DateValue for a date, a java.util.Date or text starting with yyyy-MM-dd; the default for
     * null or anything else.
     */
    public static DateValue toDate(Object value, DateValue defaultValue) {
        LocalDate date = null;
        if (value instanceof DateValue) {
            DateValue d = (DateValue) value;
            // The DateValue is converted through its text form.
            date = LocalDate.parse(d.toString());
        } else if (value instanceof java.sql.Date) {
            // java.sql.Date must be tested before java.util.Date: it is a subclass, and its
            // toInstant throws UnsupportedOperationException.
            date = ((java.sql.Date) value).toLocalDate();
        } else if (value instanceof java.util.Date) {
            // Uses the system default zone, so the same instant can give different days on
            // machines in different zones.
            date = ((java.util.Date) value).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        } else if (value instanceof LocalDate) {
            date = (LocalDate) value;
        } else if (value instanceof LocalDateTime) {
            date = ((LocalDateTime) value).toLocalDate();
        } else if (value != null) {
            String text = value.toString().trim();
            try {
                // Only the first ten characters are parsed, so a timestamp text keeps just its
                // yyyy-MM-dd part.
                date = LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
            } catch (RuntimeException e) {
                return defaultValue;
            }
        }
        return date == null ? defaultValue : new DateValue(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    public static boolean tryParseDouble(String text, double[] out) {
        try {
            // Blanks around the text are trimmed. A null text throws NullPointerException, which
            // is caught here, so the result is false.
            out[0] = Double.parseDouble(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean tryParseInt(String text, int[] out) {
        try {
            // A null text also gives false, because its NullPointerException is caught.
            out[0] = Integer.parseInt(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void reportInvalidNumber(String function, String text) throws DetailedException {
        // Always throws the created error and never returns normally.
        throw ErrorFactory.create(function, "The value {0} is not a valid number.", new Object[] { text });
    }

    public static void reportInvalidInteger(String function, String text) throws DetailedException {
        throw ErrorFactory.create(function, "The value {0} is not a valid integer.", new Object[] { text });
    }

    /** The value rounded half up to precision decimals (to tens, hundreds... when negative). */
    public static double round(int precision, double value) {
        // BigDecimal.valueOf goes through the double's shortest text, so 2.675 at precision 2
        // gives 2.68, not 2.67. Precision -1 turns 15 into 20. NaN and infinities throw
        // NumberFormatException.
        return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value cut toward zero to precision decimals. */
    public static double truncate(int precision, double value) {
        // DOWN cuts toward zero, so -2.79 at precision 1 gives -2.7.
        return BigDecimal.valueOf(value).setScale(precision, RoundingMode.DOWN).doubleValue();
    }
}
