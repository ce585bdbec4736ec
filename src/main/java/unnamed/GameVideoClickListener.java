/*
 * Opens the article detail page for the holder's video, passing its id and a video type as JSON,
 * then tracks the click with the holder's list position and the video id. The holder's videoInfo
 * must be set before a click.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public final class GameVideoClickListener implements View.OnClickListener {
    final GameVideoHolder holder;

    public GameVideoClickListener(GameVideoHolder gameVideoHolder) {
        this.holder = gameVideoHolder;
    }

    @Override
    public final void onClick(View v) {
        JSONObject params = new JSONObject();
        ToastUtil3.put(params, "id", this.holder.videoInfo.id);
        ToastUtil3.put(params, "type", "video");
        AppUtils.openWindow("game_article", 0, "/article/detail.html", params);
        StatisticsTracker.getInstance().trackEvent("detail_gamevideo", "zq_xq-zxhd", String.valueOf(this.holder.position), String.valueOf(this.holder.videoInfo.id));
    }
}
