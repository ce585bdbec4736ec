/*
 * Runs once a game's upgrade download has started: marks that game's row as loading when its view
 * holder is known, then redraws the whole upgrade list.
 */
package unnamed;

import cn.brivovia.gamemanager.download.fragment.DownloadCheckResultListener;
import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

/**
 * A game's upgrade has started: its row shows the download (on the UI thread).
 */
public final class DownloadCheckRunnable implements Runnable {
    final DownloadCheckResultListener listener;

    public DownloadCheckRunnable(DownloadCheckResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        DownloadCheckTask task = listener.task;
        // With a null holder only the list redraw updates the row.
        if (task.holder != null) {
            MyGamesUpgradeFragment.showRowLoading(task.fragment, task.holder);
        }
        MyGamesUpgradeFragment.getAdapter(task.fragment).notifyDataSetChanged();
    }
}
