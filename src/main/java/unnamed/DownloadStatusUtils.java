package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/** View helpers: a background set the same way on every API level, and a thin divider line. */
public final class DownloadStatusUtils {
    static final int DIVIDER_COLOR = 0xffe5e5e5;

    private DownloadStatusUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** A 1px line across its parent. */
    public static View createDividerView(Context context) {
        View v = new View(context);
        v.setBackgroundColor(DIVIDER_COLOR);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return v;
    }
}
