/*
 * Scans the app's internal files directory, then external storage, for APKs into the fragment, and
 * then posts PkgsUiUpdateTask to the UI thread.
 */
package unnamed;

import android.os.Environment;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class PkgsLoadTask implements Runnable {
    final PkgsFragment fragment;

    public PkgsLoadTask(PkgsFragment pkgsFragment) {
        this.fragment = pkgsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            PkgsFragment.scanApks(this.fragment, BrivoViaClientApplication.getInstance().getFilesDir());
            PkgsFragment.scanApks(this.fragment, Environment.getExternalStorageDirectory());
        } catch (OutOfMemoryError e) {
            Logger.logWarning();
        }
        TaskRunner.runOnUiThread(new PkgsUiUpdateTask(this));
    }
}
