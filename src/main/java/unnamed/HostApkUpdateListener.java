/*
 * Receives the results of a host APK update request, logs them and hands each outcome to the UI
 * thread. On success, a task installs the file at the reported path; on error, a task shows the
 * failure toast.
 */
package unnamed;

import com.rallano.octopus.api.pub.listener.OnHostApkUpdateListener;

final class HostApkUpdateListener implements OnHostApkUpdateListener {
    final ScriptDetailView view;
    HostApkUpdateListener(ScriptDetailView view) {
        this.view = view;
    }

    @Override
    public final void onRequestFinished(String str) {
        Logger.debug("%s>>#onRequestFinished,path=" + str, "ScriptDetail#");
        TaskRunner.runOnUiThread(new HostApkUpdateSuccessTask(this, str));
    }

    @Override
    public final void onRequestError(int i, int i2) {
        Logger.error("%s>>#onRequestError", "ScriptDetail#");
        TaskRunner.runOnUiThread(new HostApkUpdateErrorTask(this));
    }
}
