/*
 * Opens the notice currently shown in the ticker. It reads the GameNotice stored as the current
 * view's tag and ignores taps with no tag or an empty url. Otherwise it records a stats event and
 * falls back to AppUtils.openUrl when UrlRouter.handleUrl returns false.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;

final class NoticeClickListener implements View.OnClickListener {
    final GameInfoHolder holder;

    NoticeClickListener(final GameInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Object tag = holder.noticeSwitcher.getCurrentView().getTag();
        GameNotice n;
        if (tag != null && (!TextUtils.isEmpty((n = (GameNotice) tag).url))) {
            StatsTracker.getInstance().track("detail_news", "xqy_xq_gg", String.valueOf(holder.callback.gameId), String.valueOf(n.newsId));
            if (!UrlRouter.handleUrl(n.url, null)) {
                // 打开新闻网址
                AppUtils.openUrl(n.url);
            }
        }
    }
}
