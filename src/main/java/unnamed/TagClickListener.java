/*
 * Opens the article list window on this tag's tab, passing the game id, the tab index and the full
 * tag array, then logs a statistics event whose action depends on the tag's category id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;

import org.json.JSONArray;
import org.json.JSONObject;

final class TagClickListener implements View.OnClickListener
{
	
	final JSONArray tabs;
	final GameNewsViewHolder holder;
	final ArticleTag tag;
	/**
	 * The tag's position in articleTagList; it is also passed to openWindow as its second
	 * argument.
	 */
	final int tabIndex;
	
	TagClickListener(final GameNewsViewHolder holder, final int tabIndex, final JSONArray tabs, final ArticleTag tag) {
	        this.holder = holder;
	        this.tabIndex = tabIndex;
	        this.tabs = tabs;
	        this.tag = tag;
	}
	
	@Override
	public final void onClick(final View v) {
		final JSONObject data = new JSONObject();
		ToastUtil3.putJson(data, "gameId", this.holder.callback.gameId);
		ToastUtil3.putJson(data, "tabIndex", this.tabIndex);
		ToastUtil3.putJsonArray(data, "tabs", this.tabs);
		AppUtils.openWindow("tab_custom", this.tabIndex, "/article/listType.html", data);
		// Maps known category ids to action names. cateId 2 and any unlisted id both log
		// "btn_gamenews", so cateId 13 logs "btn_gamevideo" and cateId 7 logs "btn_gamenews".
		String action = "btn_gamenews";
		if (this.tag.cateId == 2) {
			action = "btn_gamenews";
		}
		else if (this.tag.cateId == 3) {
			action = "btn_gameevents";
		}
		else if (this.tag.cateId == 4) {
			action = "btn_gameassessment";
		}
		else if (this.tag.cateId == 14) {
			action = "btn_gamefeatures";
		}
		else if (this.tag.cateId == 13) {
			action = "btn_gamevideo";
		}
		StatisticsTracker.getInstance().addStat(action, "zq_xq-zxhd", String.valueOf(this.holder.callback.gameId));
	}
}
