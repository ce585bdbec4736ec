/*
 * On dialog confirmation, fetches the internal root download directory, stores it in preferences
 * as "0#" followed by the path, and updates the storage path text of the adapter's fragment with
 * the resolved directory.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class InternalRootDirCallback implements DialogFactory.Callback {
    final DownloadSettingsFragment.StoragePathAdapter adapter;

    public InternalRootDirCallback(DownloadSettingsFragment.StoragePathAdapter storagePathAdapter) {
        this.adapter = storagePathAdapter;
    }

    @Override
    public final void onConfirm() {
        String rootDir = DownloadDataHelper.getRootDir(BrivoViaClientApplication.getInstance(), false);
        // An empty result leaves the saved preference unchanged, but the path text below is still
        // refreshed.
        if (!TextUtils.isEmpty(rootDir)) {
            SettingsManager.getInstance().getPrefs().putString("download_root_dir", "0#" + rootDir);
        }
        DownloadSettingsFragment.updatePathText(this.adapter.getFragment(), new String[]{"0", DownloadDataHelper.resolveRootDir(rootDir, BrivoViaClientApplication.getInstance())});
    }
}
