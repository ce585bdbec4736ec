package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TabIndicatorView extends LinearLayout {
    /**
     * These arrays run in parallel: entry n of iconResIds goes with entry n of textColorIds. Both
     * hold three entries.
     */
    public int[] iconResIds = new int[]{
            2130838448,
            2130838450,
            2130838452};
    public int[] textColorIds = new int[]{
            2131361827,
            2131361828,
            2131361830};
    public TextView leftTab;
    public TextView rightTab;

    public TabIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(2130903302, this);

        leftTab = (TextView) findViewById(R.id.tv_left_tab);
        rightTab = (TextView) findViewById(R.id.tv_right_tab);
    }
}
