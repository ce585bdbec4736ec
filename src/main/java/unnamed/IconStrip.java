package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds an icon indicator's icons, side by side.
 */
public class IconStrip extends LinearLayout {
    public IconStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
