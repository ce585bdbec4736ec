/*
 * Advances the notice ticker by one notice, then reposts itself on the holder's handler every 3
 * seconds until onDetached removes it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;

final class NoticeRotateTask implements Runnable {
    final GameInfoHolder holder;

    NoticeRotateTask(final GameInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        GameInfoHolder infoHolder = holder;
        GameNotice current = (GameNotice) infoHolder.noticeSwitcher.getCurrentView().getTag();
        GameNotice next = null;
        if (current != null && infoHolder.detailInfo != null) {
            // 取下一条公告，到末尾后回到第一条
            int i = infoHolder.detailInfo.gameNoticeList.indexOf(current);
            ++i;
            if (i >= infoHolder.detailInfo.gameNoticeList.size()) {
                i = 0;
            }
            next = infoHolder.detailInfo.gameNoticeList.get(i);
        }
        if (next != null) {
            View nextView = infoHolder.noticeSwitcher.getNextView();
            // The tag goes on the next view before setText shows that view, so the click and
            // rotation logic read the right notice.
            nextView.setTag(next);
            infoHolder.noticeSwitcher.setText(next.title);
        }
        holder.handler.postDelayed(this, 3000L);
    }
}
