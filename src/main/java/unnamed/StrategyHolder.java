/*
 * Shows up to three game strategy entries in fixed slots and turns a tap on a slot into a
 * framework notification. initViews finds the slot views and registers this holder as the click
 * listener of each slot container. bindData casts data.data to GameStrategyInfo and fills slot k
 * only when the list has more than k entries. onClick maps the tapped container to an index and,
 * if a strategy exists there, sends a notification with that strategy's type and records a stats
 * event.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

public final class StrategyHolder extends GameDetailViewHolder implements View.OnClickListener {
    private TextView title1;
    private ImageView icon1;
    private TextView content1;
    private TextView title2;
    private TextView content2;
    private TextView title3;
    private TextView content3;
    private ImageView icon2;
    private ImageView icon3;
    /**
     * Set by bindData; until then the null check makes onClick do nothing.
     */
    private GameStrategyInfo strategyInfo;

    public StrategyHolder(View root) {
        super(root);
    }

    @Override
    public void bindData() {
        // 填充数据
        strategyInfo = (GameStrategyInfo) data.data;

        // Each slot uses only the first item of its strategy's contentList, so that list must be
        // non-empty; the icon comes from the resource id stored in the model.
        if (strategyInfo.gameStrategies.size() > 0) {
            title1.setText(strategyInfo.gameStrategies.get(0).title);
            content1.setText(strategyInfo.gameStrategies.get(0).contentList.get(0));
            final Drawable drawable1 = context.getResources()
                    .getDrawable(strategyInfo.gameStrategies.get(0).strategyDrawableId);
            icon1.setImageDrawable(drawable1);
        }
        if (strategyInfo.gameStrategies.size() > 1) {
            title2.setText(strategyInfo.gameStrategies.get(1).title);
            content2.setText(strategyInfo.gameStrategies.get(1).contentList.get(0));
            final Drawable drawable2 = context.getResources()
                    .getDrawable(strategyInfo.gameStrategies.get(1).strategyDrawableId);
            icon2.setImageDrawable(drawable2);
        }
        if (strategyInfo.gameStrategies.size() > 2) {
            title3.setText(strategyInfo.gameStrategies.get(2).title);
            content3.setText(strategyInfo.gameStrategies.get(2).contentList.get(0));
            final Drawable drawable3 = context.getResources()
                    .getDrawable(strategyInfo.gameStrategies.get(2).strategyDrawableId);
            icon3.setImageDrawable(drawable3);
        }
    }

    @Override
    public void initViews() {
        title1 = (TextView) rootView.findViewById(R.id.guide_title1);
        title2 = (TextView) rootView.findViewById(R.id.guide_title2);
        title3 = (TextView) rootView.findViewById(R.id.guide_title3);
        content1 = (TextView) rootView.findViewById(R.id.guide_content1);
        content2 = (TextView) rootView.findViewById(R.id.guide_content2);
        content3 = (TextView) rootView.findViewById(R.id.guide_content3);
        icon1 = (ImageView) rootView.findViewById(R.id.guide_icon1);
        icon2 = (ImageView) rootView.findViewById(R.id.guide_icon2);
        icon3 = (ImageView) rootView.findViewById(R.id.guide_icon3);

        View.OnClickListener listerner = this;
        rootView.findViewById(R.id.guide_item_container1).setOnClickListener(listerner);
        rootView.findViewById(R.id.guide_item_container2).setOnClickListener(listerner);
        rootView.findViewById(R.id.guide_item_container3).setOnClickListener(listerner);
    }

    @Override
    public void onClick(View v) {
        final Bundle bundle = new Bundle();
        final int id = v.getId();
        int index = 0;
        // An id that matches no container falls through to default and keeps index 0, the first
        // strategy.
        switch (id) {
            default: {
                break;
            }
            case R.id.guide_item_container1: {
                index = 0;
                break;
            }
            case R.id.guide_item_container2: {
                index = 1;
                break;
            }
            case R.id.guide_item_container3: {
                index = 2;
                break;
            }
        }
        // Example: with two strategies, tapping the third container gives index 2, which fails 2 <
        // 2, so nothing is sent; tapping the second gives index 1 and proceeds.
        if (strategyInfo != null && index < strategyInfo.gameStrategies.size()) {
            bundle.putString("tabTag", "zq_strategy");
            bundle.putInt("type", strategyInfo.gameStrategies.get(index).strategyType);
            final FrameworkFacade facade = FrameworkFacade.getInstance();
            // The notification bundle carries the fixed tabTag and the chosen strategy's type, and
            // the framework environment delivers it.
            Notification noti = Notification.obtain("base_biz_page_switch_tab", bundle);
            facade.getEnvironment().sendNotification(noti);

            // 打点
            String statKey = "";
            // Types 1, 2 and 3 each map to their own stats key; any other type is tracked with an
            // empty key.
            if (strategyInfo.gameStrategies.get(index).strategyType == 1) {
                statKey = "zq_xq-jjgl";
            } else if (strategyInfo.gameStrategies.get(index).strategyType == 2) {
                statKey = "zq_xq-sjk";
            } else if (strategyInfo.gameStrategies.get(index).strategyType == 3) {
                statKey = "zq_xq-xsyd";
            }
            StatsTracker.getInstance().track("btn_gameguide", statKey, String.valueOf(callback.gameId));
        }
    }
}
