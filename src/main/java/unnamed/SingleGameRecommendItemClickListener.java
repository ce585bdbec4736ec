/*
 * Handles a tap on a recommended item by opening the game detail page and recording ad and click
 * statistics. It looks up the game and its exposure stat by position at tap time.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class SingleGameRecommendItemClickListener implements View.OnClickListener {
	final SingleGameRecommendHolder holder;
	final int position;

	SingleGameRecommendItemClickListener(SingleGameRecommendHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
        // When data is null, the tap does nothing.
        if (holder.data != null && holder.data != null) {
            DownLoadItemDataWrapper game = holder.data.dataWrapperList.get(position);
            if (game != null) {
                Stat statx = null;
                // The stat is read only when the list is long enough; otherwise it stays null, and
                // empty strings are passed for adp and adm.
                if (holder.data.exposureStats.size() > position) {
                    statx = holder.data.exposureStats.get(position).stat;
                }
                // With no environment the page is not opened, but the statistics are still
                // recorded.
                if (holder.environment != null) {
                	holder.environment.startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofFullStat(game.getGameId(), null, null, "djpd_mrbw", 
                			null, null, "djpd_all", statx != null ? statx.adp : "", (statx != null ? statx.adm : ""), null));
                }
                
                ShareHelper.statAd(statx, "ad_click");
                String u_param = "" + game.getGameId();
                // Sends the game id as the parameter and reports the position as position plus
                // two.
                ShareHelper.statClick("consolegame", "mrbw", u_param, null, String.valueOf(position + 2));
            }
        }
	}
}
