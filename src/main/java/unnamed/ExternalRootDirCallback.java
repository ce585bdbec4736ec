/*
 * Confirm handler for picking external storage as the download root. It saves the found directory
 * with a 1# prefix, then refreshes the path text on the download settings screen.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class ExternalRootDirCallback implements DialogFactory.Callback {
    final DownloadSettingsFragment.StoragePathAdapter adapter;

    public ExternalRootDirCallback(DownloadSettingsFragment.StoragePathAdapter storagePathAdapter) {
        this.adapter = storagePathAdapter;
    }

    @Override
    public final void onConfirm() {
        String rootDir = DownloadDataHelper.getRootDir(BrivoViaClientApplication.getInstance(), true);
        // An empty result is not saved and leaves the earlier preference in place, but the path
        // text below is still updated.
        if (!TextUtils.isEmpty(rootDir)) {
            SettingsManager.getInstance().getPrefs().putString("download_root_dir", "1#" + rootDir);
        }
        // The array pairs the storage flag with the display path: "1" first, then whatever
        // resolveRootDir makes of the directory.
        DownloadSettingsFragment.updatePathText(this.adapter.getFragment(), new String[]{"1", DownloadDataHelper.resolveRootDir(rootDir, BrivoViaClientApplication.getInstance())});
    }
}
