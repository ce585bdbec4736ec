/*
 * Click handler for an entrance row that opens the entrance's url through AppUtils.openUrl. The
 * holder is stored alongside the entrance, but onClick reads only the entrance.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ExtensibilityEntrance;

final class EntranceClickListener
        implements View.OnClickListener {
    final ExtensibilityEntrance entrance;
    final EntranceViewHolder holder;

    EntranceClickListener(EntranceViewHolder entranceViewHolder, ExtensibilityEntrance extensibilityEntrance) {
        this.holder = entranceViewHolder;
        this.entrance = extensibilityEntrance;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(entrance.url);
    }
}
