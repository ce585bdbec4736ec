/*
 * Opens the detail page for one news article when its category badge or title is tapped. The JSON
 * payload carries the article id and category id, and a statistics event records the game id and
 * article id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;

import org.json.JSONObject;

final class ArticleClickListener implements View.OnClickListener
{
	
	final GameArticle article;
	final GameNewsViewHolder holder;
	
	ArticleClickListener(final GameNewsViewHolder holder, final GameArticle article) {
		this.holder = holder;
		this.article = article;
	}
	
	@Override
	public final void onClick(final View v) {
		final JSONObject data = new JSONObject();
		ToastUtil3.putJson(data, "id", this.article.id);
		ToastUtil3.putJson(data, "type", this.article.cateId);
		AppUtils.openWindow("game_article", 0, "/article/detail.html", data);
		// The game id is read from the holder's callback, so setCallback must have run before any
		// tap, or this dereferences null.
		StatisticsTracker.getInstance().addStat("detail_news", "zq_xq-zxhd", String.valueOf(this.holder.callback.gameId), String.valueOf(this.article.id));
	}
}
