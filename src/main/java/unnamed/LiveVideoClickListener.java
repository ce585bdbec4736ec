/*
 * Opens the holder's video url and records a live video click with the row position; videoInfo
 * must be set first.
 */
package unnamed;

import android.view.View;

public final class LiveVideoClickListener implements View.OnClickListener {
    final GameVideoHolder holder;

    public LiveVideoClickListener(GameVideoHolder gameVideoHolder) {
        this.holder = gameVideoHolder;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(this.holder.videoInfo.url);
        StatisticsTracker.getInstance().addEvent("btn_livevideo", "xqy_xq-yxzb", String.valueOf(this.holder.position));
    }
}
