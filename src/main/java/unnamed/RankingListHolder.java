/*
 * A single-column card whose rows are DownloadItemView instances, bound as plain list entries
 * under the module tag "mrjp". bindItems binds each wrapper to the child at the same index and
 * attaches the row and button click listeners. It expects a DownloadItemView child at every index
 * of the list.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class RankingListHolder extends CardHolder {
    public RankingListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onBindEmpty() {
    }

    @Override
    public final int getColumnCount() {
        return 1;
    }

    @Override
    public final String getModuleTag() {
        return "mrjp";
    }

    @Override
    public final void bindItems(List<DownLoadItemDataWrapper> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper wrapper = list.get(i);
            DownloadItemView itemView = (DownloadItemView) container.getChildAt(i);
            // Passing true as isLastItem hides the divider on every row. The rank and hot views
            // are then hidden, so this list never shows ranks.
            itemView.bindBase(true, wrapper);
            itemView.rankView.setVisibility(View.GONE);
            itemView.hotView.setVisibility(View.GONE);
            itemView.typeView.setText(wrapper.getTvGameTypeText(true));
            // Rows without a download record show the recommend text.
            itemView.bindDownloadState(wrapper, true);
            itemView.setOnClickListener(new RankingListItemClickListener(this, wrapper));
            itemView.actionButton.setOnClickListener(new RankButtonClickListener(this, wrapper, i));
        }
    }

    /** Opens the row's game detail page, the card's tag as the source (a1) and the slot as a2. */
    static void openGameDetail(DownLoadItemDataWrapper wrapper, String tag, int position) {
        cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().startFragment(
                cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage.class.getName(),
                StatBundleHelper.ofFullStat(wrapper.getGameId(), null, null, tag, String.valueOf(position), null, null, null, null, null));
    }

    @Override
    protected final View.OnClickListener getClickListener() {
        // No card-level click listener; clicks are handled per row.
        return null;
    }
}
