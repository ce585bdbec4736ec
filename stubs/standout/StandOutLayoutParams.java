/*
 * Stand-in for the StandOut floating-window library (standout.*), which no registry serves: the
 * layout of one floating window, placed over other apps. x and y take the library's special
 * positions: Integer.MAX_VALUE right/bottom edge, Integer.MIN_VALUE centre, Integer.MIN_VALUE + 1
 * "auto" (a cascade from the top left, kept on the screen); others are pixels from the left/top.
 */
package standout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

public class StandOutLayoutParams extends WindowManager.LayoutParams {

    public static final int LEFT = 0;
    public static final int TOP = 0;
    public static final int RIGHT = Integer.MAX_VALUE;
    public static final int BOTTOM = Integer.MAX_VALUE;
    public static final int CENTER = Integer.MIN_VALUE;
    public static final int AUTO_POSITION = Integer.MIN_VALUE + 1;

    static int autoOffset;

    /** The window's StandOut flags, as the window asked for them. */
    public final int windowFlags;

    public StandOutLayoutParams(Context context, int windowFlags, int w, int h, int xpos, int ypos) {
        super(w, h, TYPE_APPLICATION_OVERLAY,
                FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH | FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        this.windowFlags = windowFlags;
        gravity = Gravity.TOP | Gravity.LEFT;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = w == MATCH_PARENT ? metrics.widthPixels : Math.max(w, 0);
        int height = h == MATCH_PARENT ? metrics.heightPixels : Math.max(h, 0);
        x = position(xpos, metrics.widthPixels, width);
        y = position(ypos, metrics.heightPixels, height);
    }

    public StandOutLayoutParams(Context context, int windowFlags, int w, int h) {
        this(context, windowFlags, w, h, AUTO_POSITION, AUTO_POSITION);
    }

    static int position(int pos, int screen, int size) {
        if (pos == RIGHT) {
            return Math.max(screen - size, 0);
        }
        if (pos == CENTER) {
            return Math.max((screen - size) / 2, 0);
        }
        if (pos == AUTO_POSITION) {
            synchronized (StandOutLayoutParams.class) {
                autoOffset = (autoOffset + 100) % Math.max(screen / 2, 100);
                // the cascade stays within the room the window's size leaves on the screen
                return Math.min(autoOffset, Math.max(screen - size, 0));
            }
        }
        return pos;
    }

    /** Places the window at x, y from the screen's top left. */
    public void setMargin(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
