/*
 * Runs on the UI thread with the path reported by a finished host APK update, and installs that
 * file using the detail view's context.
 */
package unnamed;

final class HostApkUpdateSuccessTask implements Runnable {
    final HostApkUpdateListener listener;
    final String path;

    HostApkUpdateSuccessTask(HostApkUpdateListener listener, String path) {
        super();
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        SystemApkInstaller.install(listener.view.context, path);
    }
}
