/*
 * Compares chat times by calendar day and by year, and labels a day. Each time is read through a
 * fresh Calendar in the device's default zone, so results follow the current zone setting.
 */
package unnamed;

import java.util.Calendar;

/**
 * Calendar-day comparisons of the chat times, in the device's time zone.
 */
public final class DayUtil {
    private DayUtil() {
    }

    /**
     * A new Calendar set to the given epoch milliseconds; each call builds its own, so callers
     * never share one.
     */
    static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static boolean isSameDay(long a, long b) {
        Calendar x = at(a);
        Calendar y = at(b);
        // Both year and day of year must match; the day of year alone would equate 5 March of two
        // different years.
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long a, long b) {
        return at(a).get(Calendar.YEAR) == at(b).get(Calendar.YEAR);
    }

    /**
     * "昨天" for a time of yesterday, else the date (month-day).
     */
    public static String getDayLabel(long millis) {
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day crosses month and year ends, so on 1 January this gives 31 December of
        // the year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(millis, yesterday.getTimeInMillis())) {
            return "昨天";
        }
        Calendar day = at(millis);
        // MONTH counts from 0, hence the +1: 5 March gives "3-5", with no zero padding.
        return (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }
}
