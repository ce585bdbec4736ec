/*
 * Opens a live video's url through AppUtils.openUrl rather than a detail window, then logs a
 * statistics event for the game. GameNewsViewHolder attaches it to the cover only when the video
 * type is 1.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

final class VideoLiveClickListener implements View.OnClickListener
{
	
	final GameVideoInfo videoInfo;
	final GameNewsViewHolder holder;
	
	VideoLiveClickListener(final GameNewsViewHolder holder, final GameVideoInfo videoInfo) {
	        this.holder = holder;
	        this.videoInfo = videoInfo;
	}
	
	/*
	 * 打开直播间
	 * 
	 * */
	@Override
	public final void onClick(final View v) {
		AppUtils.openUrl(this.videoInfo.url);
		StatisticsTracker.getInstance().addStat("btn_livevideo", "xqy_xq-yxzb", String.valueOf(this.holder.callback.gameId));
	}
}
