/*
 * Handles the feedback button. It opens the article detail page in a game article window with
 * fixed id and type values plus the current game id, then records a stats event for that game.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

final class RelatedArticleClickListener implements View.OnClickListener {
    final RelatedInfoHolder holder;

    RelatedArticleClickListener(final RelatedInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        JSONObject param = new JSONObject();
        ForumToastUtils.putJson(param, "id", 82759);
        ForumToastUtils.putJson(param, "gameId", holder.callback.gameId);
        ForumToastUtils.putJson(param, "type", "guilde");
        AppInfoUtils.openWindow("game_article", 0, "/article/detail.html", param);
        StatsTracker.getInstance().track("btn_relatedinfo", "xqy_xq", String.valueOf(holder.callback.gameId));
    }
}
