/*
 * Handles a tap on one game tag chip. It opens a browser window on the topic list page with the
 * tag's id and name as JSON parameters, then records a stats event with the game id and tag name.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameTag;

import org.json.JSONObject;

final class GameTagClickListener implements View.OnClickListener {
    final GameInfoHolder holder;
    final GameTag tag;

    GameTagClickListener(final GameInfoHolder holder, final GameTag tag) {
        super();
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final void onClick(final View v) {
        final JSONObject param = new JSONObject();
        ForumToastUtils.putJson(param, "tagId", tag.tagId);
        ForumToastUtils.putJson(param, "topicName", tag.tagName);
        AppInfoUtils.openWindow("browser", 0, "/game/topicList.html", param);
        StatsTracker.getInstance().track("btn_gametag", "zq_xq-jj", String.valueOf(holder.callback.gameId), this.tag.tagName);
    }
}
