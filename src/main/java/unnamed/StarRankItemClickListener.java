/*
 * Handles a tap on a star rank row by gifting one flower to that star. A logged-out user is sent
 * to login; a logged-in user with flowers sends one directly, and one with none first buys one
 * through BuyAndSendResultListener. Both paths share a StarRankItemResultListener for the row and
 * record stats events.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.StarRankListFragment;
import cn.brivovia.sns.rank.star.StarRankItemResultListener;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.presenter.BuyAndSendResultListener;

public final class StarRankItemClickListener implements StarRankItemListener {
    public final StarRankListFragment fragment;

    public StarRankItemClickListener(StarRankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, View view, Object item) {
        StarRankInfo starRankInfo = (StarRankInfo) item;

        if (starRankInfo != null) {
            FlowerDisplayViewPresenter presenter = StarRankListFragment.getFlowerNotifier(this.fragment);
            long ucid = starRankInfo.ucid;
            StarRankItemResultListener callback = new StarRankItemResultListener(this, view, position, starRankInfo);
            LoginManager.getInstance();
            if (!LoginManager.isLoggedIn())
                FlowerDisplayViewPresenter.login(new LoginPromptTask(presenter, FlowerDisplayViewPresenter.createLoginArgs()));
            else if (ucid > 0L && presenter.flowerInfo != null)
                if (presenter.flowerInfo.getFlowerCount() > 0) {
                    presenter.sendFlower(ucid, 1, 0, callback);

                    StatsTracker.getInstance().track("btn_sendflower", "mxbd_all", String.valueOf(ucid), "yh");
                } else {
                    // No flowers left: offer to buy one first.
                    presenter.buyFlower(1, new BuyAndSendResultListener(presenter, ucid, callback));

                    // The stats label differs by path: "yh" when flowers were available, "mh" when
                    // a purchase is offered, plus a "dlg_buyflower" event.
                    StatsTracker.getInstance().track("btn_sendflower", "mxbd_all", String.valueOf(ucid), "mh");
                    StatsTracker.getInstance().track("dlg_buyflower", "mxbd_all", String.valueOf(ucid), "sh");
                }
        }
    }
}
