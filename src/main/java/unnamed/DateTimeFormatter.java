/*
 * Formats timestamps and date strings for display: relative forms such as just-now, minutes or
 * hours ago, and absolute forms chosen by whether the time falls on the same day or the same year
 * as now. Relative texts come from string resources of the application instance, and day and year
 * comparisons are delegated to DayUtil, with most pattern formats taken from DateFormats. Each
 * relative formatter wraps its branch chain in a catch-all that falls back to a fixed absolute
 * format. The class also compares "yyyy-MM-dd HH:mm:ss" strings against the current clock and
 * builds a comma-grouped counter derived from minutes elapsed since a fixed start time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 时间格式化
 * 
 * 
 */
public final class DateTimeFormatter {

	/**
	 * Single instance shared by getFormatWithPattern and formatTimestamp; each call re-applies the
	 * pattern, so a format returned earlier switches to the newest pattern.
	 */
	private static SimpleDateFormat sharedFormat = new SimpleDateFormat();

	/**
	 * 标准化日期格式，输出格式必须为yyyy-MM-dd，无法解析时返回原字符串
	 * 
	 * @param date
	 * @return
	 */
	public static String normalizeDate(String date) {
		// Lenient by default, so "2015-6-5" parses as June 5 and is returned as "2015-06-05"; text
		// that fails to parse is returned unchanged.
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		Date d = null;
		try {
			d = f1.parse(date);
		} catch (ParseException e) {
			// the date may be in invalid format, let's ignore it.
		}

		return d == null ? date : f1.format(d);
	}

	/**
	 * 以秒为单位，格式化时间戳。
	 * 
	 * @see formatRelativeMillis(long,long)
	 */
	public static String formatRelativeSeconds(long timeSeconds,
			long nowSeconds) {
		// Converts seconds to milliseconds; a nowSeconds of zero or less still becomes a
		// non-positive value, so the current clock is used.
		return formatRelativeMillis(timeSeconds * 1000, nowSeconds * 1000);
	}

	/**
	 * 针对时间更新的情况，格式化显示时间，
	 * <ul>
	 * <li>当晚于当前时间0-20秒，显示为 “刚刚”；</li>
	 * <li>当晚于当前时间20秒-1小时，显示为 “20分钟前”；</li>
	 * <li>当晚于当前时间1小时以时，如果是当天显示 “HH:mm”（ 14:23 ）</li>
	 * <li>同一年显示 “MM-DD HH:mm” （ 5-12 12:46 ）</li>
	 * <li>不同年显示 “yyyy-MM-dd HH:mm” （ 2012-8-12 12:46 ）</li>
	 * </ul>
	 * 
	 * @param timeMillis
	 *            UTC 时间戳
	 */
	public static String formatRelativeMillis(long timeMillis,
			long nowMillis) {
		String s;

		// A non-positive now means "use the current clock".
		if (nowMillis <= 0) {
			nowMillis = System.currentTimeMillis();
		}

		Context mContext = BrivoViaClientApplication.getInstance();

		try {
			// Future timestamps give a negative interval and therefore fall into the just-now
			// branch.
			long interval = nowMillis - timeMillis;

			// less than 20 seconds
			if (interval <= 20 * 1000) {
				s = mContext.getString(R.string.relativef_just_now);
			}
			// less than 1 hour
			else if (interval > 20 * 1000 && interval <= 60 * 60 * 1000) {
				// Minutes are rounded up: 21 seconds gives ceil(0.35) = 1 and 90 seconds gives
				// ceil(1.5) = 2, so the value ranges from 1 to 60.
				s = mContext.getString(R.string.relativef_minute_ago,
						(int) Math.ceil(interval * 1.0d / (60 * 1000)));
			}
			// 如果是当天
			else if (DayUtil.isSameDay(timeMillis, nowMillis)) {
				s = DateFormats.getTimeFormat().format(timeMillis);
			}

			// 是否是同一年
			else if (DayUtil.isSameYear(timeMillis, nowMillis)) {
				s = DateFormats.getMonthMinuteFormat().format(timeMillis);
			} else if (!DayUtil.isSameYear(timeMillis, nowMillis)) {
				s = DateFormats.getMinuteFormat().format(timeMillis);
			} else {
				s = mContext.getString(R.string.relativef_just_now);
			}
		} catch (Exception e) {
			// Any failure in the branches, for example a missing resource or context, yields the
			// month-to-second absolute format.
			s = DateFormats.getMonthSecondFormat().format(timeMillis);
		}

		return s;
	}
	
	/**
	 * 针对UI不更新的情况，格式化显示时间，
	 * <ul>
	 * <li>当晚于当前时间0-20秒，显示为 “刚刚”；</li>
	 * <li>当晚于当前时间20秒-1小时，显示为 “20分钟前”；</li>
	 * <li>当晚于当前时间1小时-24小时，显示为 “3小时前”；</li>
	 * <li>当晚于当前时间1小时以时，如果是当天显示 “HH:mm”（ 14:23 ）</li>
	 * <li>昨天显示为“昨天 HH:mm” ( 昨天 15:46）</li>
	 * <li>同一年显示 “MM-DD HH:mm” （ 5-12 12:46 ）</li>
	 * <li>不同年显示 “yyyy-MM-dd HH:mm” （ 2012-8-12 12:46 ）</li>
	 * </ul>
	 * 
	 * @param timeSeconds UTC 时间戳
	 */
	public static String formatSmartTime(long timeSeconds,
			long nowSeconds) {
		String s;
		// The long literal keeps the multiplication in long arithmetic.
		long timeMillis = timeSeconds * 1000l;
		long nowMillis = nowSeconds * 1000l;
		if (nowMillis <= 0) {
			nowMillis = System.currentTimeMillis();
		}

		Context mContext = BrivoViaClientApplication.getInstance();

		try {
			long interval = nowMillis - timeMillis;

			// less than 20 seconds
			if (interval <= 20 * 1000) {
				s = mContext.getString(R.string.relativef_just_now);
			}
			// less than 1 hour
			else if (interval > 20 * 1000 && interval <= 60 * 60 * 1000) {
				s = mContext.getString(R.string.relativef_minute_ago,
						(int) Math.ceil(interval * 1.0d / (60 * 1000)));
			}
			else if (interval <= 24 * 60 * 60 * 1000) {
				// Hours are rounded up: 90 minutes gives ceil(1.5) = 2. Because every interval up
				// to 24 hours is taken here, the same-day and yesterday branches below only see
				// timestamps more than a day old.
				s = mContext.getString(R.string.relativef_hour_ago,
						(int) Math.ceil(interval * 1.0d / (60 * 60 * 1000)));
			}
			// 如果是当天
			else if (DayUtil.isSameDay(timeMillis, nowMillis)) {
				s = DateFormats.getTimeFormat().format(timeMillis);
			}
			else if(DayUtil.getDayLabel(timeMillis).equals(
					mContext.getString(R.string.relativef_yesterday))){
				SimpleDateFormat dateformat1 = DateFormats.getTimeFormat();
				s = mContext.getString(R.string.relativef_yesterday) + dateformat1.format(timeMillis);
			}
			// 是否是同一年
			else if (DayUtil.isSameYear(timeMillis, nowMillis)) {
				s = DateFormats.getMonthMinuteFormat().format(timeMillis);
			} else if (!DayUtil.isSameYear(timeMillis, nowMillis)) {
				s = DateFormats.getMinuteFormat().format(timeMillis);
			} else {
				s = mContext.getString(R.string.relativef_just_now);
			}
		} catch (Exception e) {
			s = DateFormats.getMonthSecondFormat().format(timeMillis);
		}

		return s;
	}
	
	
	/**
	 * 根据当前时间，格式化显示日期<br>
	 * <ul>
	 * <li>昨天显示为“昨天”</li>
	 * <li>同一年，显示 “MM-DD” （ 5-12 ）</li>
	 * <li>跨年，显示 “yy-MM-dd” （ 12-8-12 ）</li>
	 * </ul>
	 */
	public static String formatShortDate(long timeMillis, long nowMillis){
		String s;
		try {
			// A non-empty day label from DayUtil is returned as is; only an empty label falls
			// through to the "MM-dd" or "yy-MM-dd" patterns.
			s = DayUtil.getDayLabel(timeMillis);
			if(TextUtils.isEmpty(s)){
				if (DayUtil.isSameYear(timeMillis, nowMillis)) {
					s = new SimpleDateFormat("MM-dd").format(timeMillis);
				} else {
					s = new SimpleDateFormat("yy-MM-dd").format(timeMillis);
				}
			}
		} catch (Exception e) {
			s = new SimpleDateFormat("MM-dd HH:mm:ss").format(timeMillis);
		}
		return s;
	}

	/**
	 * 格式化聊天时间，
	 * <ul>
	 * <li>当晚于当前时间0-20秒，显示为 “刚刚”；</li>
	 * <li>当晚于当前时间20秒-1小时，显示为 “20分钟前”；</li>
	 * <li>当晚于当前时间1小时以时，如果是当天显示 “HH:mm”（ 14:23 ）</li>
	 * <li>同一年显示 “MM-DD HH:mm” （ 5-12 12:46 ）</li>
	 * <li>不同年显示 “yyyy-MM-dd HH:mm” （ 2012-8-12 12:46 ）</li>
	 * </ul>
	 * 
	 * @param timeSeconds
	 *            time stamp in UTC
	 */
	public static String formatChatTime(long timeSeconds) {
		String s;
		long timeMillis = timeSeconds * 1000;
		// Starts negative, so the check below always replaces it with the current clock; chat
		// times are always measured against now.
		long nowMillis = -1 * 1000;
		if (nowMillis <= 0) {
			nowMillis = System.currentTimeMillis();
		}

		Context mContext = BrivoViaClientApplication.getInstance();

		try {
			long interval = nowMillis - timeMillis;

			// less than 20 seconds
			if (interval <= 20 * 1000) {
				s = mContext.getString(R.string.relativef_just_now);
			}
			// less than 1 hour
			else if (interval > 20 * 1000 && interval <= 60 * 60 * 1000) {
				s = mContext.getString(R.string.relativef_minute_ago,
						(int) Math.ceil(interval * 1.0d / (60 * 1000)));
			}
			// 如果是当天
			else if (DayUtil.isSameDay(timeMillis, nowMillis)) {
				// Patterns here are built with the default locale and time zone rather than taken
				// from DateFormats.
				s = new SimpleDateFormat("HH:mm").format(timeMillis);
			}

			// 是否是同一年
			else if (DayUtil.isSameYear(timeMillis, nowMillis)) {
				s = new SimpleDateFormat("MM-dd HH:mm").format(timeMillis);
			} else if (!DayUtil.isSameYear(timeMillis, nowMillis)) {
				s = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timeMillis);
			} else {
				s = mContext.getString(R.string.relativef_just_now);
			}
		} catch (Exception e) {
			s = new SimpleDateFormat("MM-dd HH:mm").format(timeMillis);
		}

		return s;
	}

	/**
	 * 格式化聊天日期
	 * <ul>
	 * <li>当晚于当前时间0-20秒，显示为 “刚刚”；</li>
	 * <li>当晚于当前时间20秒-1小时，显示为 “20分钟前”；</li>
	 * <li>当晚于当前时间1小时以时，如果是当天显示 “HH:mm”（ 14:23 ）</li>
	 * <li>同一年显示 “MM-DD” （ 5-12）</li>
	 * <li>不同年显示 “yyyy-MM-dd” （ 2012-8-12 ）</li>
	 * </ul>
	 * 
	 * @param timeSeconds
	 *            time stamp in UTC
	 */
	public static String formatChatDate(long timeSeconds) {
		String s;
		long timeMillis = timeSeconds * 1000;
		// As in formatChatTime, this always resolves to the current clock.
		long nowMillis = -1 * 1000;
		if (nowMillis <= 0) {
			nowMillis = System.currentTimeMillis();
		}

		Context mContext = BrivoViaClientApplication.getInstance();

		try {
			long interval = nowMillis - timeMillis;

			// less than 20 seconds
			if (interval <= 20 * 1000) {
				s = mContext.getString(R.string.relativef_just_now);
			}
			// less than 1 hour
			else if (interval > 20 * 1000 && interval <= 60 * 60 * 1000) {
				s = mContext.getString(R.string.relativef_minute_ago,
						(int) Math.ceil(interval * 1.0d / (60 * 1000)));
			}
			// 如果是当天
			else if (DayUtil.isSameDay(timeMillis, nowMillis)) {
				s = new SimpleDateFormat("HH:mm").format(timeMillis);
			}

			// 是否是同一年
			else if (DayUtil.isSameYear(timeMillis, nowMillis)) {
				// Date only, no time, for older messages in the same year.
				s = new SimpleDateFormat("MM-dd").format(timeMillis);
			} else if (!DayUtil.isSameYear(timeMillis, nowMillis)) {
				s = new SimpleDateFormat("yyyy-MM-dd").format(timeMillis);
			} else {
				s = mContext.getString(R.string.relativef_just_now);
			}
		} catch (Exception e) {
			s = new SimpleDateFormat("MM-dd").format(timeMillis);
		}

		return s;
	}


	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and picks full date for another year, month-day-time for
	 * another day of this year, or just the time for today; for example, "2015-06-25 08:30:00" on
	 * another day of that year gives "06月25日 08:30". Unparseable input returns an empty string.
	 */
	public static String formatNewsTime(String dateTime) {
		String dateStr = "";
		Calendar now = Calendar.getInstance();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(dateTime);
			Calendar publishTime = Calendar.getInstance();
			publishTime.setTime(date);
			DateFormat f1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			DateFormat f2 = new SimpleDateFormat("MM月dd日 HH:mm");
			DateFormat f3 = new SimpleDateFormat("HH:mm");
			if (now.get(Calendar.YEAR) != publishTime.get(Calendar.YEAR)) {
				// 跨年
				dateStr = f1.format(date);
			} else {
				// 同年
				if ((now.get(Calendar.MONTH) == publishTime.get(Calendar.MONTH))
						&& (now.get(Calendar.DAY_OF_MONTH) == publishTime
								.get(Calendar.DAY_OF_MONTH))) {
					// 当天
					dateStr = f3.format(date);
				} else {
					// 不同天
					dateStr = f2.format(date);
				}
			}
		} catch (ParseException e) {
		}
		return dateStr;
	}

	/**
	 * 改变日期格式，转换失败时返回原字符串
	 * 
	 * @param mOrigPattern
	 *            修改前的格式
	 * 
	 * @param mDestPattern
	 *            修改后的格式
	 */
	public static String convertDateFormat(String mDate, String mOrigPattern,
			String mDestPattern) {
		// The input is the default result, so null input or any parse or format failure returns
		// the original string.
		String mResDate = mDate;
		try {
			if (mDate != null) {
				SimpleDateFormat mOrigFormat = new SimpleDateFormat(
						mOrigPattern);
				Date mDateTemp = mOrigFormat.parse(mDate);
				SimpleDateFormat mDestFormat = new SimpleDateFormat(
						mDestPattern);
				mResDate = mDestFormat.format(mDateTemp);
			}
		} catch (Exception e) {
			Logger.error();
		}
		return mResDate;
	}

	/**
	 * @param pattern
	 *            日期格式
	 */
	public static SimpleDateFormat getFormatWithPattern(String pattern) {
		// Mutates the shared instance and returns it rather than a new object.
		sharedFormat.applyPattern(pattern);
		return sharedFormat;
	}
	
	/**
	 * Fixed start point from which buildGroupedNumber counts elapsed days and minutes.
	 */
	private static String defaultDateTime = "2015-6-25 00:00:00";
	
	/**
	 * Returns null unless the current time is 1 to 25 whole days after the start point; otherwise
	 * returns 8000 + 13 × elapsed minutes with commas every three digits. Example: 1440 minutes
	 * gives 26720, reversed "02762", grouped "027,62", reversed back to "26,720".
	 */
	public static String buildGroupedNumber(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date start = new Date();
		try {
			// If parsing fails, start stays at the current time, days becomes 0 and the method
			// returns null.
			start = sdf.parse(defaultDateTime);
		} catch (ParseException e1) {
				
		}
		
		Date today = new Date();
		long days = 0;
		long minutes = 0;
		days = daysBetween(start,today);
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(start);
		long startMinites = calendarStart.getTimeInMillis();
		calendarStart.setTime(today);
		long todayMinites = calendarStart.getTimeInMillis();
		minutes = (todayMinites - startMinites)/(1000*60);
		
		if(days >= 26 || days <=0){
			return null;
		}
		long groupedNumber = 8000 + 13*minutes;
		// 反转后每三位插入逗号，再反转回来
		StringBuilder valueBuilder = new StringBuilder(String.valueOf(groupedNumber)).reverse();
		String valueString = "";
		for(int i = 0;i < valueBuilder.length(); i++){
			// When the remaining digits do not fill a group of three, the tail is appended and the
			// loop ends; an exact multiple of three instead leaves a trailing comma, which the
			// check below removes.
			if(i * 3 + 3 > valueBuilder.length()){
				valueString = valueString + valueBuilder.substring(i * 3, valueBuilder.length());
				break;
			}
			valueString = valueString + valueBuilder.substring(i * 3,i * 3 + 3) + ",";
		}
		if(valueString.endsWith(",")){
			valueString = valueString.substring(0, valueString.length() -1);
		}
		return  new StringBuilder(valueString).reverse().toString();
		
	}
	
	/**
	 * Whole days by truncating division of the millisecond difference: 47 hours gives 1. The
	 * result is negative when end precedes start.
	 */
	public static long daysBetween(Date start,Date end){
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(start);
		long startDays = calendarStart.getTimeInMillis();
		calendarStart.setTime(end);
		long endDays = calendarStart.getTimeInMillis();
		return (endDays - startDays)/(1000*60*60*24);
	}
	
	
	/**
	 * Uses the shared format, so the pattern applied here replaces any pattern applied before.
	 */
	public static String formatTimestamp(long timestamp, String pattern) {
		return getFormatWithPattern(pattern).format(new Date(timestamp));
	}
	
	
	public static boolean isWithinRange (String  startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date start = sdf.parse(startTime);
			Date end = sdf.parse(endTime);
			Date today = new Date();
			// Strict bounds: a current time exactly equal to start or end is outside the range;
			// any parse failure returns false.
			if (today.after(start) && today.before(end)) {
				return true;
			}
		} catch(Exception exception){
			
		}
		return false;
	}
	
	public static boolean isFuture(String timePoint) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date point = sdf.parse(timePoint);
			// True only when the parsed point lies strictly after the current time; unparseable
			// input gives false.
			if (new Date().before(point)) {
				return true;
			}
		} catch (Exception exception) {

		}
		return false;
	}

	public static boolean isPast(String timePoint) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date point = sdf.parse(timePoint);
			// True only when the parsed point lies strictly before the current time; unparseable
			// input gives false.
			if (new Date().after(point)) {
				return true;
			}
		} catch (Exception exception) {

		}
		return false;
	}

	

}
