/*
 * Runnable that reads an HtmlTemplateResult from its bundle. When the result asks for an upgrade,
 * it downloads the template from the result's url into .latest_template.zip.tmp in private app
 * storage, and TemplateDownloadListener then renames or removes that file. The run then stores the
 * state manager's checkTime as the last template check time.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.HtmlTemplateResult;

import java.io.File;

final class TemplateUpdateTask implements Runnable {
    final Bundle bundle;
    final StateManager stateManager;

    TemplateUpdateTask(StateManager stateManager, Bundle bundle) {
        this.stateManager = stateManager;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        if (this.bundle != null) {
            // The class loader must be set before getParcelable so the bundle can rebuild the
            // HtmlTemplateResult.
            this.bundle.setClassLoader(HtmlTemplateResult.class.getClassLoader());
            HtmlTemplateResult htmlTemplateResult = (HtmlTemplateResult) this.bundle.getParcelable(BundleKeys.TEMPLATE_RESULT);
            if (htmlTemplateResult != null) {
                try {
                    if (htmlTemplateResult.upgrade) {
                        File file = new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/.latest_template.zip.tmp");
                        // The File and the opened output name the same path, so the listener acts
                        // on the file being written. The value 3 is passed through to the download
                        // helper.
                        HttpRequestUtils.downloadToStream(htmlTemplateResult.url, BrivoViaClientApplication.getInstance().openFileOutput(".latest_template.zip.tmp", Context.MODE_PRIVATE), 3, new TemplateDownloadListener(this, file));
                    }
                    // The check time is saved even when no upgrade is needed. An exception from
                    // the download call skips saving it and is only logged.
                    SettingsManager.getInstance().getPreferences().putLong("pref_template_update_last_check_time", this.stateManager.checkTime);
                } catch (Exception e) {
                    Logger.error();
                }
            }
        }
    }
}
