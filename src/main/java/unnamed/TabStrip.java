package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public final class TabStrip extends LinearLayout implements View.OnClickListener {
    public TabClickListener listener;
    public int tabCount;
    public int currentIndex;

    public int tabHeight;
    private int paddingTop;
    private int paddingBottom;
    private int dividerHeight;
    private int contentHeight;

    public View indicatorView;
    public LinearLayout tabContainer;
    public LinearLayout.LayoutParams tabParams;
    public int scrollOffset;

    @Override
    public final void onClick(View view) {
        // Every tab view must carry an Integer tag. A null tag fails on unboxing, and any other
        // type throws ClassCastException.
        int index = (Integer) view.getTag();
        if (listener != null) {
            listener.onTabClick(index);
        }
    }

    public interface TabClickListener {
        void onTabClick(int index);
    }

    public TabStrip(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        tabHeight = getResources().getDimensionPixelSize(R.dimen.value_82px);
        paddingTop = getResources().getDimensionPixelSize(R.dimen.value_15px);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.value_39px);
        dividerHeight = 1;
        // Height left after padding and the 1 px divider. If the dimensions resolve to 82, 15 and
        // 39 px, this gives 82-15-39-1 = 27 px.
        contentHeight = tabHeight - paddingTop - paddingBottom - dividerHeight;
    }
}
