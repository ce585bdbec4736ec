/*
 * Opens the game's full comment list with the game id in the payload when the more-comments button
 * is tapped, then logs a statistics event. It uses the same window and payload as
 * CheckCommentClickListener; only the action name differs.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

final class MoreCommentClickListener implements View.OnClickListener
{
	
	final GameCommentViewHolder holder;
	
	MoreCommentClickListener(final GameCommentViewHolder holder) {
	        this.holder = holder;
	}
	
	@Override
	public final void onClick(final View v) {
		final JSONObject data = new JSONObject();
		ToastUtil3.putJson(data, "gameId", this.holder.callback.gameId);
		AppUtils.openWindow("comment_list", 0, "/game/comment.html", data);
		StatisticsTracker.getInstance().addStat("btn_getmore", "zq_xq-yxpl", String.valueOf(this.holder.callback.gameId));
	}
}
