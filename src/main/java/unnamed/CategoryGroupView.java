/*
 * Builds its layout in code: a vertical stack with a horizontal header row (icon, then title) over
 * a full-width grid. The three views are public so the caller sets the icon, the title and the
 * grid's adapter.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One group of the category panel: the group's icon and name above a grid of its categories.
 */
public final class CategoryGroupView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final GridView gridView;

    public CategoryGroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        // The icon is 24 density-independent pixels square; at density 2.0 that is 48 pixels, and
        // the int cast drops any fraction.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        header.addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        header.addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView = new GridView(context);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
