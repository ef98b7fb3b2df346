package WeldeLor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A point in time read from ISO 8601 text ("2024-05-01", "2024-05-01T10:20:30Z",
 * "2024-05-01 10:20:30.5+02:00"), kept with the time zone it was given in and the unit shift moves
 * it by: a second, or a millisecond when the text gives fractions of a second.
 */
public class DateTimeValue {
    /**
     * Groups: 1-3 are the date, 4-5 the hour and minute, 6 the seconds, 7 the fraction and 8 the
     * zone ("Z", "+0200" or "+02:00").
     */
    private static final Pattern ISO = Pattern.compile(
        "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,9}))?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private long time;
    private TimeZone zone;
    private int unit;

    public DateTimeValue(long time) {
        // A value built from milliseconds uses the local zone and shifts by milliseconds.
        this(time, TimeZone.getDefault(), Calendar.MILLISECOND);
    }

    private DateTimeValue(long time, TimeZone zone, int unit) {
        this.time = time;
        this.zone = zone;
        this.unit = unit;
    }

    /** Reads text without a zone as local time. */
    public static DateTimeValue parse(String text) throws DetailedException {
        return parse(text, false, false);
    }

    /**
     * Reads the text (quotes around it are dropped). When strict, nothing may follow the date;
     * when utc, a text without a zone is UTC rather than local time.
     */
    public static DateTimeValue parse(String text, boolean strict, boolean utc) throws DetailedException {
        String s = StringUtil.stripQuotes(text == null ? "" : text.trim());
        Matcher m = ISO.matcher(s);
        // Without strict, lookingAt ignores any text after the date, so "2024-05-01xyz" is read as
        // the date alone.
        if (!(strict ? m.matches() : m.lookingAt()))
            throw new DetailedException("DateTimeValue", "Invalid date/time value: " + text);
        TimeZone zone = utc ? UTC : TimeZone.getDefault();
        if (m.group(8) != null)
            zone = m.group(8).equals("Z") ? UTC : TimeZone.getTimeZone("GMT" + m.group(8));
        Calendar c = Calendar.getInstance(zone);
        // Clearing first makes fields the text leaves out (seconds, milliseconds) zero rather than
        // the current time's.
        c.clear();
        // Calendar months start at 0. The calendar is lenient, so month 13 rolls into the next
        // year instead of failing.
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        // A date, or a time without a fraction, shifts by seconds.
        int unit = Calendar.SECOND;
        if (m.group(4) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            if (m.group(6) != null)
                c.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
            if (m.group(7) != null) {
                // The fraction is padded and cut to three digits: ".5" gives 500 ms and ".123456"
                // gives 123 ms.
                c.set(Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
                unit = Calendar.MILLISECOND;
            }
        }
        return new DateTimeValue(c.getTimeInMillis(), zone, unit);
    }

    /** Milliseconds since 1970-01-01 UTC. */
    public long getTime() {
        return this.time;
    }

    /** Moves the value by the given number of its units. */
    public void shift(int units) {
        Calendar c = Calendar.getInstance(this.zone);
        c.setTimeInMillis(this.time);
        c.add(this.unit, units);
        this.time = c.getTimeInMillis();
    }

    /** The same instant in UTC. */
    public DateTimeValue normalized() {
        return new DateTimeValue(this.time, UTC, this.unit);
    }

    /** The value in a SimpleDateFormat pattern, in the value's time zone. */
    public String format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(this.zone);
        return format.format(new Date(this.time));
    }

    public String format(String pattern, boolean upperCase) {
        String text = format(pattern);
        return upperCase ? text.toUpperCase() : text;
    }

    @Override
    public String toString() {
        // Prints in the value's own zone, e.g. "2024-05-01T10:20:30.000+02:00". In UTC the offset
        // prints as "Z".
        return format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    }
}
