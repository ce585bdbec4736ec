package unnamed;

import java.util.Calendar;


/**
 * Date parts of a time in milliseconds (device time zone), and the picture viewer of the forum
 * lists.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static int getDayOfMonth(long millis) {
        return DayUtil.at(millis).get(Calendar.DAY_OF_MONTH);
    }

    /** Zero-based: 0 is January. */
    public static int getMonth(long millis) {
        return DayUtil.at(millis).get(Calendar.MONTH);
    }

    public static int getYear(long millis) {
        return DayUtil.at(millis).get(Calendar.YEAR);
    }

    public static boolean isSameDay(long a, long b) {
        return DayUtil.isSameDay(a, b);
    }

    public static boolean isSameYear(long a, long b) {
        return DayUtil.isSameYear(a, b);
    }

    /** Opens the picture viewer over the pictures, starting at the given one. */
    public static void showPictures(String[] urls, int position) {
        ToastUtil3.showImageGallery(urls, position);
    }
}
