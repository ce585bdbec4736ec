/*
 * Opens the article list window at position 0, passing the game id and the whole tag array built
 * in GameNewsViewHolder.bindData, then logs a statistics event for the game. The array is the same
 * object held by every TagClickListener from that bind.
 */
package unnamed;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

final class MoreTagsClickListener implements View.OnClickListener
{
	
	final JSONArray tabs;
	final GameNewsViewHolder holder;
	
	MoreTagsClickListener(final GameNewsViewHolder holder, final JSONArray tabs) {
	        this.holder = holder;
	        this.tabs = tabs;
	}
	
	/*
	 * 进入文章列表
	 * 
	 * */
	@Override
	public final void onClick(final View v) {
		final JSONObject data = new JSONObject();
		ToastUtil3.putJson(data, "gameId", this.holder.callback.gameId);
		ToastUtil3.putJsonArray(data, "tabs", this.tabs);
		AppUtils.openWindow("tab_custom", 0, "/article/listType.html", data);
		StatisticsTracker.getInstance().addStat("btn_getmore", "zq_xq-zxhd", String.valueOf(this.holder.callback.gameId));
	}
}
