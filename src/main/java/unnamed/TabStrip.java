/*
 * A white vertical strip built in code: a row of equal-width text tabs, then an orange indicator
 * one tab wide, then a grey 1-pixel divider. setTabs builds these views and marks the first tab as
 * selected. onSizeChanged then sets the indicator's width to the strip width divided by the tab
 * count and moves it under the current tab with its left margin. A tab click reports the tab's
 * index to the listener through the Integer tag set in setTabs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /** The indicator under the tabs: one tab wide, moved by its left margin as the pages scroll. */
    public View indicator;
    public LinearLayout.LayoutParams indicatorParams;
    public int indicatorLeft;
    public int tabWidth;

    @Override
    public final void onClick(View view) {
        // Reads back the Integer tag from setTabs. A click only reports the index and does not
        // change currentIndex, the colours or the indicator.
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
        // The tab height minus both paddings and the divider. For example, 100, 20 and 40 pixels
        // give 100-20-40-1 = 39.
        contentHeight = tabHeight - paddingTop - paddingBottom - dividerHeight;
    }

    /**
     * Puts one tab per title, each tagged with its index, above the indicator and the divider. The
     * first tab is the selected one.
     */
    public final void setTabs(String[] titles) {
        // Clearing all children first means setTabs can be called again without stacking a second
        // row, indicator and divider.
        removeAllViews();
        tabCount = titles.length;
        currentIndex = 0;
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 splits the row equally among all tabs. Every tab shares this
        // one params object.
        tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // Only the first tab starts in the highlight colour, to match currentIndex being reset
            // to 0.
            tab.setTextColor(Color.parseColor(i == 0 ? "#ff9600" : "#666666"));
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabContainer.addView(tab, tabParams);
        }
        // The indicator is 2 dp tall, rounded to whole pixels. For example, a density of 3 gives 6
        // px.
        int indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        // The row gets what is left of tabHeight after the indicator and divider, so the three
        // children together fill tabHeight. For example, 100 px with a 6 px indicator leaves a 93
        // px row.
        addView(tabContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                tabHeight - indicatorHeight - dividerHeight));
        indicator = new View(getContext());
        indicator.setBackgroundColor(Color.parseColor("#ff9600"));
        indicatorView = indicator;
        // tabWidth stays 0 until onSizeChanged has run, so tabs set before the first layout start
        // with an indicator of no width.
        indicatorParams = new LinearLayout.LayoutParams(tabWidth, indicatorHeight);
        indicatorParams.leftMargin = indicatorLeft;
        addView(indicator, indicatorParams);
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Does nothing until setTabs has run with at least one title, which also keeps the
        // division below from dividing by zero.
        if (tabCount > 0 && indicatorParams != null) {
            // Integer division drops any remainder. For example, 720 px and 3 tabs give 240 px,
            // and currentIndex 1 puts the margin at indicatorLeft + 240.
            tabWidth = w / tabCount;
            indicatorParams.width = tabWidth;
            indicatorParams.leftMargin = indicatorLeft + tabWidth * currentIndex;
            // onSizeChanged is called during layout. Posting the request makes it run after that
            // pass, so the new width and margin take effect in a later one.
            post(new Runnable() {
                @Override
                public void run() {
                    indicator.requestLayout();
                }
            });
        }
    }
}
