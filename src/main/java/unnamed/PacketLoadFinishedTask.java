/*
 * Runnable posted to the UI thread by PacketLoadTask once loading and sorting finish; it shows the
 * list or hides the info layout, then redraws.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 数据包加载完成，重置显示
 * 
 *
 */
final class PacketLoadFinishedTask implements Runnable {

    /**
     * 数据包加载任务
     */
    final PacketLoadTask loadTask;
    
    /**
     * Initialize about this task and the task belongs to it.
     *
     */
    PacketLoadFinishedTask(PacketLoadTask loadTask) {
        this.loadTask = loadTask;
    }
    
    @Override
    public final void run() {
        PacketManagerFragment fragment = loadTask.fragment;
        // The items are read here without the fragment lock; by this time the load loop has
        // finished adding to them.
        if(PacketManagerFragment.getItems(fragment).size() > 0) {
            PacketManagerFragment.getStateView(fragment).setState(NGStateView.ContentState.CONTENT);
        } else {
            // With no items, only the info layout is hidden; the state view is left as it was.
            PacketManagerFragment.getInfoLayout(fragment).setVisibility(View.GONE);
        }
        // The adapter is notified in both cases so the list reflects the sorted items.
        PacketManagerFragment.getAdapter(fragment).notifyDataSetChanged();
        PacketManagerFragment.refreshSummary(fragment);
    }

}
