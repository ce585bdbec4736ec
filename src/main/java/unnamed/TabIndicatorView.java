/*
 * A horizontal two-tab indicator inflated from a layout. It exposes the left and right tab text
 * views, plus parallel resource tables of backgrounds and text colors for left, middle and right
 * tabs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TabIndicatorView extends LinearLayout {
    /**
     * Indexes 0, 1 and 2 stand for left, middle and right in both this array and textColorIds, so
     * the two arrays must keep the same length and order.
     */
    public int[] iconResIds = new int[]{
            R.drawable.tab_indicator_left,
            R.drawable.tab_indicator_middle,
            R.drawable.tab_indicator_right};
    public int[] textColorIds = new int[]{
            R.color.tab_indicator_text_left,
            R.color.tab_indicator_text_middle,
            R.color.tab_indicator_text_right};
    public TextView leftTab;
    public TextView rightTab;

    public TabIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.tab_indicator_view, this);

        leftTab = (TextView) findViewById(R.id.tv_left_tab);
        rightTab = (TextView) findViewById(R.id.tv_right_tab);
    }
}
