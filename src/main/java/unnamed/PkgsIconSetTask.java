/*
 * Runnable that adds one ApkInfo to the fragment's list through addApkInfo, on whichever thread
 * runs it.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class PkgsIconSetTask implements Runnable {
    final PkgsFragment fragment;
    final ApkInfo apkInfo;

    public PkgsIconSetTask(PkgsFragment pkgsFragment, ApkInfo apkInfo) {
        this.fragment = pkgsFragment;
        this.apkInfo = apkInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PkgsFragment.addApkInfo(this.fragment, this.apkInfo);
    }
}
