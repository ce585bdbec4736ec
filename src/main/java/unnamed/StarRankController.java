/*
 * Routes the four registered star rank messages: opening the rank fragment, fetching a user's
 * flower info, buying flowers and gifting flowers. Each network action goes through the
 * StarRankService singleton with a callback that reports to the caller's result listener; gifting
 * is also callable directly so an account check can retry it.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.rank.star.StarRankListFragment;

@RegisterMessages({"to_star_rank_fragment", "get_user_flower_info", "buy_flower", "handsel_flower"})
public class StarRankController extends BaseController {
    @Override
    public void handleMessage(String msgAction, Bundle data, IResultListener resultListener) {
        int defaultUcid = 0;

        if ("to_star_rank_fragment".equals(msgAction)) {
            getEnvironment().startFragment(StarRankListFragment.class.getName(), data);
        } else if ("get_user_flower_info".equals(msgAction)) {
            long ucid;
            if (data != null) {
                // Without a bundle the ucid is 0; the value is read as an int and widened to long.
                ucid = data.getInt("ucid");
            } else {
                ucid = defaultUcid;
            }
            StarRankService.getInstance().getUserFlowerInfo(ucid, new FlowerInfoCallback(this, resultListener));
        } else if ("buy_flower".equals(msgAction)) {
            // buy_flower needs a bundle; a missing count reads as 0.
            int count = data.getInt("count");
            StarRankService.getInstance().buyFlower(count, new BuyFlowerCallback(this, resultListener, count));
        } else if ("handsel_flower".equals(msgAction)) {
            handselFlower(data, false, resultListener);
        }
    }

    // Messages call this with needRefresh false; a missing needBuyFlower defaults to 0, and the
    // bundle is kept in the callback for retries.
    final void handselFlower(Bundle bundle, boolean needRefresh, IResultListener listener) {
        long ucid = bundle.getLong("ucid");
        int count = bundle.getInt("count");
        int needBuyFlower = bundle.getInt("bundle_needBuyFlower", 0);
        StarRankService.getInstance().handselFlower(ucid, count, needBuyFlower, new HandselFlowerCallback(this, needBuyFlower, ucid, count, needRefresh, listener, bundle));
    }
}
