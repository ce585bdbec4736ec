/*
 * Opens the game detail page for one recommend cell and records ad and event stats for the tap.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RecommendItemClickListener implements View.OnClickListener {
    final IndexRecommendHolder owner;
    final int position;

    RecommendItemClickListener(IndexRecommendHolder indexRecommendHolder, int i) {
        this.owner = indexRecommendHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        if (owner.recommendData != null) {
            // The list is read at tap time, so the cell index must still be valid in the owner's
            // current data.
            DownLoadItemDataWrapper item = owner.recommendData.dataWrapperList.get(position);
            if (item != null) {
                Stat stat = null;
                // The stat is optional: a missing exposure entry leaves it null, and adp and adm
                // then stay empty strings.
                if (owner.recommendData.exposureStats.size() > position) {
                    stat = owner.recommendData.exposureStats.get(position).stat;
                }
                // Navigation is skipped when the environment is missing, but the stats below are
                // still sent.
                if (owner.environment != null) {
                    String adp = "";
                    String adm = "";
                    if (stat != null) {
                        adp = stat.adp;
                        adm = stat.adm;
                    }
                    owner.environment.startFragment(GameDetailNativePage.class.getName(),
                            StatBundleHelper.ofFullStat(item.getGameId(), null, null, "sy_rmyx", null, null, "sy", adp, adm, null));
                }
                ShareHelper.statAdEvent(stat, "ad_click");
                // The game id is sent as text, and the slot is the index plus 3, so cell 0 reports
                // "3".
                ShareHelper.statEvent("index", "rmyx", item.getGameId() + "", null, String.valueOf(position + 3));
            }
        }
    }
}
