/*
 * Opens the detail window for an ordinary video, using the same window and page as articles but
 * with type "video" and the video id. It then logs a statistics event with the game id and video
 * id. GameNewsViewHolder attaches it to the cover when the video type is not 1.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

import org.json.JSONObject;

final class VideoDetailClickListener implements View.OnClickListener
{
	
	final GameVideoInfo videoInfo;
	final GameNewsViewHolder holder;
	
	VideoDetailClickListener(final GameNewsViewHolder holder,final GameVideoInfo videoInfo) {
	        this.holder = holder;
	        this.videoInfo = videoInfo;
	}
	
	/*
	 * 进入视频详情窗口
	 */
	@Override
	public final void onClick(final View v) {
		final JSONObject data = new JSONObject();
		ToastUtil3.putJson(data, "id", this.videoInfo.id);
		ToastUtil3.putJson(data, "type", "video");
		AppUtils.openWindow("game_article", 0, "/article/detail.html", data);
		StatisticsTracker.getInstance().addStat("detail_gamevideo", "zq_xq-zxhd", String.valueOf(this.holder.callback.gameId), String.valueOf(videoInfo.id));
	}
}
