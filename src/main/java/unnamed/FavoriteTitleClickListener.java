package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

final class FavoriteTitleClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    final MyFavoriteThread thread;

    FavoriteTitleClickListener(FavoriteAdapter adapter, MyFavoriteThread thread) {
        this.adapter = adapter;
        this.thread = thread;
    }

    public final void onClick(View v) {
        AccountManager.getInstance().refresh();
        // The account is refreshed first so the comparison uses the current id. ucId must parse as
        // a long, or parseLong throws before navigation.
        if (AccountUtil.getUcId() == Long.parseLong(this.thread.ucId)) {
            StatisticsTracker.getInstance().trackEvent("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }

        FriendNavigator.openUserHome(Long.parseLong(this.thread.ucId), 7, null, null);
    }
}
