/*
 * Handles a click on the single strategy card by sending a notification that switches the page to
 * the strategy tab for the first strategy's type. It then records a statistic whose action tag
 * follows that type, with the page's game id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

final class StrategyCardClickListener implements View.OnClickListener {
    final StrategyCardHolder holder;

    StrategyCardClickListener(StrategyCardHolder strategyCardHolder) {
        this.holder = strategyCardHolder;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("tabTag", "zq_strategy");
        bundle.putInt("type", this.holder.strategyInfo.gameStrategies.get(0).strategyType);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_page_switch_tab", bundle));
        // Types 1, 2 and 3 get their own tag; other types send an empty action, as in
        // GameStrategyHolder.
        String action = "";
        if (this.holder.strategyInfo.gameStrategies.get(0).strategyType == 1) {
            action = "zq_xq-jjgl";
        } else if (this.holder.strategyInfo.gameStrategies.get(0).strategyType == 2) {
            action = "zq_xq-sjk";
        } else if (this.holder.strategyInfo.gameStrategies.get(0).strategyType == 3) {
            action = "zq_xq-xsyd";
        }
        StatisticsTracker.getInstance().addStat("btn_gameguide", action, String.valueOf(this.holder.callback.gameId));
    }
}
