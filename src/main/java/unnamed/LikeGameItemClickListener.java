/*
 * Opens the detail page of the recommended game at a fixed index in the holder's list, passing its
 * id and the current page's game id as lastGameId. It then records an ad click under the scene and
 * slot key and a game detail statistic.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class LikeGameItemClickListener implements View.OnClickListener {
    final LikeGameHolder holder;
    /**
     * Index into likeInfo.dataWrapperList, read when clicked rather than when created, so the
     * current list decides which game opens.
     */
    final int index;

    LikeGameItemClickListener(LikeGameHolder likeGameHolder, int i) {
        this.holder = likeGameHolder;
        this.index = i;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.likeInfo != null) {
            DownLoadItemDataWrapper wrapper = this.holder.likeInfo.dataWrapperList.get(this.index);
            if (wrapper != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("gameId", wrapper.getGameId());
                bundle.putInt("lastGameId", this.holder.callback.gameId);
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), bundle);
                StatisticsTracker.getInstance().addStatWithItem("ad_click", this.holder.likeInfo.sceneId + "_" + this.holder.likeInfo.slotId, String.valueOf(wrapper.getGameId()), String.valueOf(this.holder.callback.gameId));
                StatisticsTracker.getInstance().addStatWithItem("detail_game", "zq_cnxh", String.valueOf(wrapper.getGameId()), String.valueOf(this.holder.callback.gameId));
            }
        }
    }
}
