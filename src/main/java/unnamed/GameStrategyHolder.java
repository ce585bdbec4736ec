/*
 * Shows up to two strategy sections of a game detail page, each with a title, an icon and a fixed
 * number of content lines given at construction. initViews must run before bindData: it finds the
 * views and creates the line TextViews for both sections in one shared list, first section first,
 * and bindData fills them in that same order. Two "more" buttons send a notification that switches
 * the page to the strategy tab for the first or second section's type, then record a statistic
 * tagged by that type.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.ArrayList;
import java.util.List;

public final class GameStrategyHolder extends GameDetailViewHolder implements View.OnClickListener {
    private LinearLayout firstContentLayout;
    private ImageView firstIcon;
    private TextView firstTitle;
    private int firstLineCount;
    private LinearLayout secondContentLayout;
    private ImageView secondIcon;
    private TextView secondTitle;
    private int secondLineCount;
    private GameStrategyInfo strategyInfo;
    /**
     * Flat list of line views: for positive counts, the first firstLineCount entries belong to the
     * first section and the next secondLineCount to the second.
     */
    private List<TextView> contentViews = new ArrayList<>();

    private GameStrategyHolder(View itemView) {
        super(itemView);
    }

    public GameStrategyHolder(View itemView, int firstLineCount, int secondLineCount) {
        this(itemView);
        this.firstLineCount = firstLineCount;
        this.secondLineCount = secondLineCount;
    }

    @Override
    public final void bindData() {
        this.strategyInfo = (GameStrategyInfo) this.data.data;
        // A single running index walks contentViews across both sections, so the second section's
        // lines start where the first one's stopped; e.g. counts 2 and 3 fill views 0-1, then 2-4.
        int index = 0;
        if (this.strategyInfo.gameStrategies.size() > 0) {
            // Each section's contentList must hold at least its line count of entries, or get(i)
            // throws; indexes past the end of contentViews are skipped.
            for (int i = 0; i < this.firstLineCount; i++) {
                if (index < this.contentViews.size()) {
                    this.contentViews.get(index).setText(this.strategyInfo.gameStrategies.get(0).contentList.get(i));
                    index++;
                }
            }
            this.firstTitle.setText(this.strategyInfo.gameStrategies.get(0).title);
            this.firstIcon.setImageDrawable(this.context.getResources().getDrawable(this.strategyInfo.gameStrategies.get(0).strategyDrawableId));
        }
        // With only one strategy, the second section's views keep whatever text and icon they
        // already had.
        if (this.strategyInfo.gameStrategies.size() > 1) {
            for (int i2 = 0; i2 < this.secondLineCount; i2++) {
                if (index < this.contentViews.size()) {
                    this.contentViews.get(index).setText(this.strategyInfo.gameStrategies.get(1).contentList.get(i2));
                    index++;
                }
            }
            this.secondTitle.setText(this.strategyInfo.gameStrategies.get(1).title);
            this.secondIcon.setImageDrawable(this.context.getResources().getDrawable(this.strategyInfo.gameStrategies.get(1).strategyDrawableId));
        }
    }

    @Override
    public final void initViews() {
        this.firstContentLayout = (LinearLayout) this.rootView.findViewById(R.id.list_item_container1);
        this.secondContentLayout = (LinearLayout) this.rootView.findViewById(R.id.list_item_container2);
        this.firstTitle = (TextView) this.rootView.findViewById(R.id.list_item_title1);
        this.secondTitle = (TextView) this.rootView.findViewById(R.id.list_item_title2);
        this.firstIcon = (ImageView) this.rootView.findViewById(R.id.list_item_icon1);
        this.secondIcon = (ImageView) this.rootView.findViewById(R.id.list_item_icon2);
        addContentViews(this.firstContentLayout, this.firstLineCount);
        addContentViews(this.secondContentLayout, this.secondLineCount);
        this.rootView.findViewById(R.id.gameguide_more_zlxz).setOnClickListener(this);
        this.rootView.findViewById(R.id.gameguide_more_jssm).setOnClickListener(this);
    }

    /**
     * Creates the line views for one section. A count of 1 gives one TextView of up to three
     * lines, ellipsized at the end; a larger count gives that many single-line bulleted TextViews,
     * each with a small top margin; zero or less adds nothing. Each view is also appended to
     * contentViews, so the call order sets the binding order.
     */
    private void addContentViews(LinearLayout layout, int lineCount) {
        if (lineCount == 1) {
            TextView strategyContent = new TextView(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            strategyContent.setGravity(Gravity.LEFT);
            strategyContent.setMaxLines(3);
            // Size is in dip rather than the default sp, so it does not follow the user's font
            // scale.
            strategyContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            strategyContent.setEllipsize(TextUtils.TruncateAt.END);
            strategyContent.setTextColor(this.context.getResources().getColor(R.color.text_gray));
            layout.addView(strategyContent, layoutParams);
            this.contentViews.add(strategyContent);
        } else if (lineCount > 1) {
            for (int i = 0; i < lineCount; i++) {
                TextView strategyContent = new TextView(this.context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.gamedetail_new_padding_small);
                strategyContent.setGravity(Gravity.LEFT);
                strategyContent.setMaxLines(1);
                strategyContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                strategyContent.setTextColor(this.context.getResources().getColor(R.color.text_gray));
                strategyContent.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.dian), null, null, null);
                strategyContent.setCompoundDrawablePadding(this.context.getResources().getDimensionPixelSize(R.dimen.translate_small2));
                layout.addView(strategyContent, layoutParams);
                this.contentViews.add(strategyContent);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the two "more" buttons are registered: gameguide_more_jssm opens the second
        // strategy and gameguide_more_zlxz the first.
        int position = 0;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.gameguide_more_jssm:
                position = 1;
                break;
            case R.id.gameguide_more_zlxz:
                position = 0;
                break;
        }
        // Guards against a click before bindData and against an absent section, e.g. pressing the
        // second button with only one strategy does nothing.
        if (this.strategyInfo != null && position < this.strategyInfo.gameStrategies.size()) {
            bundle.putString("tabTag", "zq_strategy");
            bundle.putInt("type", this.strategyInfo.gameStrategies.get(position).strategyType);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_page_switch_tab", bundle));
            // Types 1, 2 and 3 each map to their own action tag; any other type sends an empty
            // action.
            String action = this.strategyInfo.gameStrategies.get(position).strategyType == 1 ? "zq_xq-jjgl" : this.strategyInfo.gameStrategies.get(position).strategyType == 2 ? "zq_xq-sjk" : this.strategyInfo.gameStrategies.get(position).strategyType == 3 ? "zq_xq-xsyd" : "";
            StatisticsTracker.getInstance().addStat("btn_gameguide", action, String.valueOf(this.callback.gameId));
        }
    }
}
