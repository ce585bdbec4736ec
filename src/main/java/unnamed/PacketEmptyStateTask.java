/*
 * UI runnable that switches the packet manager screen to its empty state and refreshes the
 * summary.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 数据包为空时，显示空内容视图
 */
public final class PacketEmptyStateTask implements Runnable {
    
    /**
     * {@link PacketManagerFragment}
     */
    final PacketManagerFragment fragment;
    
    /**
     * Initialize an instance through the fragment.
     *
     * @param fragment
     */
    public PacketEmptyStateTask(PacketManagerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        // This touches views, so it has to run on the UI thread.
        PacketManagerFragment.getStateView(fragment).setEmptyStyle(NGStateView.EmptyStyle.NO_DATA);
        PacketManagerFragment.getStateView(fragment).setEmptyText(fragment.getString(R.string.main_tab_item_empty_msg_mygame));
        // The info layout is hidden because there are no packets to summarize.
        PacketManagerFragment.getInfoLayout(fragment).setVisibility(View.GONE);
        PacketManagerFragment.refreshSummary(fragment);
    }

    
}
