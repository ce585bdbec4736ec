/*
 * Handles taps on the recharge bar. When the recharge info has a non-empty redirect url, it opens
 * that page with the game id as a JSON parameter and records a stats event; otherwise the tap does
 * nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

final class RechargeClickListener implements View.OnClickListener {
    final GameInfoHolder holder;

    RechargeClickListener(final GameInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        String redirectUrl = holder.detailInfo.rechargeInfo.redirectUrl;
        if (!TextUtils.isEmpty(redirectUrl)) {
            JSONObject param = new JSONObject();
            ForumToastUtils.putJson(param, "gameId", holder.callback.gameId);
            AppInfoUtils.openPage(null, param, redirectUrl);
            StatsTracker.getInstance().track("btn_pay", "xqy_xq_djq", String.valueOf(holder.callback.gameId));
        }
    }
}
