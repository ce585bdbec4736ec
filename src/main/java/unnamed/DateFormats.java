/*
 * Date and time formatting helpers built on per-thread SimpleDateFormat instances, plus a
 * relative-time formatter for message lists. Each getter checks its ThreadLocal, and on the first
 * call in a thread creates the formatter with a fixed pattern and stores it, so later calls on
 * that thread reuse the same object. formatTime and parseTime both use the minute formatter, so
 * they round-trip at minute precision, and parseTime returns seconds rather than milliseconds.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化
 */
public final class DateFormats {
    /**
     * Each ThreadLocal holds at most one formatter per thread, because SimpleDateFormat keeps
     * mutable state and is not thread-safe to share.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> minuteFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> secondFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> weekFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> millisFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> hourFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> monthMinuteFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> monthSecondFormat = new ThreadLocal<SimpleDateFormat>();

    /**
     * Get minute {@link SimpleDateFormat} for current thread
     */
    public static SimpleDateFormat getMinuteFormat() {
        SimpleDateFormat minuteFormat = DateFormats.minuteFormat.get();
        // The first call on a thread builds the formatter, and later calls on that thread return
        // the same instance.
        if (null == minuteFormat) {
            minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormats.minuteFormat.set(minuteFormat);
        }
        return minuteFormat;
    }

    /**
     * Get second {@link SimpleDateFormat} for current thread
     */
    public static SimpleDateFormat getSecondFormat() {

        SimpleDateFormat secondFormat = DateFormats.secondFormat.get();
        if (null == secondFormat) {
            secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormats.secondFormat.set(secondFormat);
        }
        return secondFormat;
    }

    /**
     * Format time
     * 
     * @param millis millisecond since 01-01-1970
     * @return time represented by {@link SimpleDateFormat} pattern
     *         "yyyy-MM-dd HH:mm"
     */
    public static String formatTime(long millis) {
        return DateFormats.getMinuteFormat().format(new Date(millis));
    }

    /**
     * Parse time string
     * 
     * @param date in pattern "yyyy-MM-dd HH:mm"
     * @return time in second
     */
    public static long parseTime(String date) {
        SimpleDateFormat sdf = DateFormats.getMinuteFormat();
        long time = 0;
        try {
            // Dividing by 1000 turns the Date's milliseconds into whole seconds and drops any
            // remainder.
            time = sdf.parse(date).getTime() / 1000;
        } catch (ParseException e) {
        }
        // An unparsable string leaves time at 0, so a failed parse cannot be told apart from the
        // epoch.
        return time;
    }

    /**
     * Format relative time
     *
     * @param date relative time
     * @return relative time, represented by Today / Yesterday / dayOfWeek / year-month-day-hour-minute
     */
    public static String formatRelativeTime(Date date) {
        //当前时间
        Calendar currenttime = Calendar.getInstance();
        Date nowdateTime = new Date();
        currenttime.setTime(nowdateTime);

        //本条消息时间
        Calendar messagetime = Calendar.getInstance();
        messagetime.setTime(date);

        //星期
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index into
        // weeks, from 0 for Sunday to 6 for Saturday.
        int week_index = messagetime.get(Calendar.DAY_OF_WEEK) - 1;

        if (week_index < 0) {
            week_index = 0;
        }

        //今天零点
        Calendar today_00_00 = Calendar.getInstance();
        // The midnight boundary copies year, month and day from a fresh Calendar and then sets
        // hour, minute and second to zero.
        Calendar today = Calendar.getInstance();
        today_00_00.set(Calendar.YEAR, today.get(Calendar.YEAR));
        today_00_00.set(Calendar.MONTH, today.get(Calendar.MONTH));
        today_00_00.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        today_00_00.set(Calendar.HOUR_OF_DAY, 0);            //小时
        today_00_00.set(Calendar.MINUTE, 0);                //分钟
        today_00_00.set(Calendar.SECOND, 0);                //秒

        //今天是星期几
        int currenttime_day_of_week = today_00_00.get(Calendar.DAY_OF_WEEK) - 1;
        if (currenttime_day_of_week < 0) {
            currenttime_day_of_week = 0;
        }

        //昨天
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(nowdateTime);
        // yesterday and firstday_in_week mark the start of the day 1 and 7 days before now. They
        // are the lower bounds of the yesterday range and the weekday range.
        yesterday.add(Calendar.DATE, -1);  //日期减1
        yesterday.set(Calendar.HOUR_OF_DAY, 0);            //小时
        yesterday.set(Calendar.MINUTE, 0);                //分钟
        yesterday.set(Calendar.SECOND, 0);                //秒

        //七天前
        Calendar firstday_in_week = Calendar.getInstance();
        firstday_in_week.setTime(nowdateTime);
        firstday_in_week.add(Calendar.DATE, -7);  //日期减7
        firstday_in_week.set(Calendar.HOUR_OF_DAY, 0);            //小时
        firstday_in_week.set(Calendar.MINUTE, 0);                //分钟
        firstday_in_week.set(Calendar.SECOND, 0);                //秒

        // These fields also feed the fallback string. There the year is printed as an offset from
        // 2000, the zero-based Calendar month is shifted up by one, and month and day are not
        // padded.
        int year = messagetime.get(Calendar.YEAR);
        int month = messagetime.get(Calendar.MONTH);
        int day = messagetime.get(Calendar.DATE);
        int hour = messagetime.get(Calendar.HOUR_OF_DAY);
        int minute = messagetime.get(Calendar.MINUTE);
        // Hour and minute are zero-padded, so 9:05 prints as "09:05".
        String dayHourMinute = String.format("%02d:%02d", hour, minute);

        // Messages after today's midnight get a period-of-day label. For example, hour 13 is below
        // 14 and gives "中午 13:05", and any hour from 18 on gives "晚上".
        if (messagetime.after(today_00_00)) {

            if (hour < 6) {
                return "凌晨 " + dayHourMinute;
            } else if (hour < 11) {
                return "早上 " + dayHourMinute;
            } else if (hour < 14) {
                return "中午 " + dayHourMinute;
            } else if (hour < 18) {
                return "下午 " + dayHourMinute;
            } else {
                return "晚上 " + dayHourMinute;
            }
        } else if (messagetime.before(today_00_00) && messagetime.after(yesterday)) {
            // This branch is reached only when the message time falls strictly between yesterday's
            // midnight and today's midnight.
            return "昨天 " + dayHourMinute;
        } else if (messagetime.before(yesterday) && messagetime.after(firstday_in_week)) {
            // Within the last seven days, a weekday name is shown only if today is Sunday, or the
            // message's weekday index is 1 to 6 and lower than today's. For example, on Wednesday
            // (3) a Monday (1) message shows "星期一", but last Thursday (4) falls through to the
            // full date.
            if ((currenttime_day_of_week == 0) ||
                    (week_index > 0 && week_index < currenttime_day_of_week)) {
                return weeks[week_index] + " " + dayHourMinute;
            }
        }

        // 年-月-日 时:分
        return (year - 2000) + "-" + (month + 1) + "-" + day + " " + dayHourMinute;
    }

    /**
     * Format with pattern yyyy-MM-dd HH:mm:ss SSS
     *
     * @param millis millis
     * @return Formatted string
     */
    public static String formatMillis(long millis) {
        SimpleDateFormat milliesFormat = DateFormats.millisFormat.get();
        if (null == milliesFormat) {
            milliesFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            DateFormats.millisFormat.set(milliesFormat);
        }
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the boxed long is
        // formatted without building a Date.
        return milliesFormat.format(millis);
    }

    /**
     *
     * @param millis 毫秒
     * @param pattern 格式
     * @return 格式化后的时间
     */
    public static String formatWithPattern(long millis,String pattern){
        // A new formatter is built on each call from the caller's pattern, so nothing is cached.
        // An invalid pattern throws IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date(millis));
    }

    /**
     * 格式化为yyyyMMddHH
     */
    public static SimpleDateFormat getHourFormat() {
        SimpleDateFormat format = hourFormat.get();
        if (null == format) {
            // Produces ten digits with no separators: four-digit year, month, day and 24-hour
            // hour.
            format = new SimpleDateFormat("yyyyMMddHH");
            hourFormat.set(format);
        }
        return format;
    }

    /**
     * 格式化为HH:mm
     */
    public static SimpleDateFormat getTimeFormat() {
        SimpleDateFormat format = timeFormat.get();
        if (null == format) {
            format = new SimpleDateFormat("HH:mm");
            timeFormat.set(format);
        }
        return format;
    }

    /**
     * Per-thread formatter for month, day, hour and minute, without the year.
     */
    public static SimpleDateFormat getMonthMinuteFormat() {
        SimpleDateFormat format = monthMinuteFormat.get();
        if (null == format) {
            format = new SimpleDateFormat("MM-dd HH:mm");
            monthMinuteFormat.set(format);
        }
        return format;
    }

    public static SimpleDateFormat getMonthSecondFormat() {
        SimpleDateFormat format = monthSecondFormat.get();
        if (null == format) {
            format = new SimpleDateFormat("MM-dd HH:mm:ss");
            monthSecondFormat.set(format);
        }
        return format;
    }
}
