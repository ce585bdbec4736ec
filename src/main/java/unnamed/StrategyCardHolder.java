/*
 * Shows the first strategy of a game as a card with a title, an icon and a configured number of
 * content lines. initViews must run first: it creates the line views in contentViews. bindData
 * then fills them from the first strategy's content list and makes the whole card clickable
 * through StrategyCardClickListener. With an empty strategy list nothing is bound and no click
 * listener is set.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;

import java.util.ArrayList;
import java.util.List;

public final class StrategyCardHolder extends GameDetailViewHolder {
    GameStrategyInfo strategyInfo;
    private LinearLayout contentContainer;
    private List<TextView> contentViews;
    private ImageView icon;
    private View itemView;
    /**
     * A value of 1 makes one view of up to three lines, a larger value makes that many single-line
     * bulleted views, and zero or less makes none.
     */
    private int lineCount;
    private TextView title;

    private StrategyCardHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.contentViews = new ArrayList<>();
    }

    public StrategyCardHolder(View itemView, int lineCount) {
        this(itemView);
        this.lineCount = lineCount;
    }

    @Override
    public final void bindData() {
        this.strategyInfo = (GameStrategyInfo) this.data.data;
        if (this.strategyInfo.gameStrategies.size() > 0) {
            this.title.setText(this.strategyInfo.gameStrategies.get(0).title);
            this.icon.setImageDrawable(this.context.getResources().getDrawable(this.strategyInfo.gameStrategies.get(0).strategyDrawableId));
            // Binds only as many lines as both sides have, e.g. 5 entries and 3 views fill 3
            // views; extra views keep their old text.
            int count = Math.min(this.strategyInfo.gameStrategies.get(0).contentList.size(), this.contentViews.size());
            for (int i = 0; i < count; i++) {
                this.contentViews.get(i).setText(this.strategyInfo.gameStrategies.get(0).contentList.get(i));
            }
            // Set only here, so the card becomes clickable only once a non-empty strategy list is
            // bound, which the listener's get(0) relies on.
            this.itemView.setOnClickListener(new StrategyCardClickListener(this));
        }
    }

    @Override
    public final void initViews() {
        this.contentContainer = (LinearLayout) this.rootView.findViewById(R.id.strategy_content_container);
        this.title = (TextView) this.rootView.findViewById(R.id.title_text);
        this.icon = (ImageView) this.rootView.findViewById(R.id.iv_icon);
        // setTextSize without a unit uses sp.
        if (this.lineCount == 1) {
            TextView strategyContent = new TextView(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            strategyContent.setGravity(Gravity.LEFT);
            strategyContent.setMaxLines(3);
            strategyContent.setTextSize(14.0f);
            strategyContent.setTextColor(this.context.getResources().getColor(R.color.text_gray));
            this.contentContainer.addView(strategyContent, layoutParams);
            this.contentViews.add(strategyContent);
        } else if (this.lineCount > 1) {
            LinearLayout rowContainer = null;
            // A new horizontal row starts at every multiple of three, e.g. 7 lines give rows of 3,
            // 3 and 1; only rows after the first get the larger top margin.
            for (int i = 0; i < this.lineCount; i++) {
                // three items per row
                if (i % 3 == 0) {
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowContainer = new LinearLayout(this.context);
                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                    if (i > 0) {
                        rowParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.gamedetail_new_padding_larger);
                    }
                    this.contentContainer.addView(rowContainer, rowParams);
                }
                TextView strategyContent = new TextView(this.context);
                // Width 0 with weight 1 gives each item a third of a full row; in a last row
                // holding one item, that item takes the whole row width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.gamedetail_new_padding_small);
                strategyContent.setGravity(Gravity.LEFT);
                strategyContent.setMaxLines(1);
                strategyContent.setTextSize(14.0f);
                strategyContent.setTextColor(this.context.getResources().getColor(R.color.text_gray));
                strategyContent.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.dian), null, null, null);
                strategyContent.setCompoundDrawablePadding(this.context.getResources().getDimensionPixelSize(R.dimen.translate_small2));
                // Always true here, since i = 0 creates the first row before any item is added.
                if (rowContainer != null) {
                    rowContainer.addView(strategyContent, layoutParams);
                    this.contentViews.add(strategyContent);
                }
            }
        }
    }
}
