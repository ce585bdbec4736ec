/*
 * Handles a tap on a comment row by opening the game's full comment list with the game id in the
 * payload, then logs a statistics event. It opens the same window as MoreCommentClickListener;
 * only the logged action differs.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

final class CheckCommentClickListener implements View.OnClickListener
{
	
	final GameCommentViewHolder holder;
	
	CheckCommentClickListener(final GameCommentViewHolder holder) {
	        this.holder = holder;
	}
	
	@Override
	public final void onClick(final View v) {
		final JSONObject data = new JSONObject();
		ToastUtil3.putJson(data, "gameId", this.holder.callback.gameId);
		AppUtils.openWindow("comment_list", 0, "/game/comment.html", data);
		StatisticsTracker.getInstance().addStat("btn_checkcomment", "zq_xq-yxpl", String.valueOf(this.holder.callback.gameId));
	}
}
