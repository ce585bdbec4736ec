/*
 * Background job queued by GameIdByPkgTask. It passes the collected game id/package pairs to
 * Analytics.upload and does nothing when the list is empty.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;

final class InstalledGamesUploadTask implements Runnable {

    final ArrayList games;
    final GameIdByPkgTask outer;

    InstalledGamesUploadTask(GameIdByPkgTask outer, ArrayList games) {
        this.outer = outer;
        this.games = games;
    }

    public final void run() {
        // upload unless the resource switch reads "true"
        if (games.size() > 0
                && !"true".equalsIgnoreCase(BrivoViaClientApplication.getInstance().getString(R.string.skip_startup_init))) {
            Analytics.upload(games);
        }
    }
}
