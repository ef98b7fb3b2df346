package WeldeLor;

import java.sql.Timestamp;
import java.time.LocalDate;

/**
 * A calendar date (year, month 1-12, day) as the date functions use it; months can be added in
 * place. {@link #toTimestamp} gives its JDBC form (midnight), toString its yyyy-MM-dd text.
 */
public class DateValue {
    private LocalDate date;

    public DateValue(int year, int month, int day) {
        // LocalDate.of throws DateTimeException for an impossible date such as month 13 or
        // February 30.
        this.date = LocalDate.of(year, month, day);
    }

    /** Today's date. */
    public static DateValue current() {
        // Today in the JVM's default time zone.
        LocalDate today = LocalDate.now();
        return new DateValue(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
    }

    /** Moves the date by months (back when negative); a day past the month's end becomes its last day. */
    public void addMonths(int months) {
        // January 31 plus one month gives February 28, or 29 in a leap year.
        date = date.plusMonths(months);
    }

    public int getYear() {
        return date.getYear();
    }

    /** The month, 1 for January. */
    public int getMonth() {
        return date.getMonthValue();
    }

    public Timestamp toTimestamp() {
        // Midnight is taken in the JVM's default time zone.
        return Timestamp.valueOf(date.atStartOfDay());
    }

    @Override
    public String toString() {
        return date.toString();
    }
}
