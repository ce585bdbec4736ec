package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

final class FavoriteAuthorClickListener implements View.OnClickListener {
    final FavoriteAdapter adapter;
    final MyFavoriteThread thread;

    FavoriteAuthorClickListener(FavoriteAdapter adapter, MyFavoriteThread thread) {
        this.adapter = adapter;
        this.thread = thread;
    }

    public final void onClick(View v) {
        AccountManager.getInstance().refresh();
        // The event is recorded only when the viewer is the thread's owner. A non-numeric or
        // out-of-long-range ucId throws here.
        if (AccountUtil.getUcId() == Long.parseLong(this.thread.ucId)) {
            StatisticsTracker.getInstance().trackEvent("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }

        FriendNavigator.openUserHome(Long.parseLong(this.thread.ucId), 7, null, null);
    }
}
