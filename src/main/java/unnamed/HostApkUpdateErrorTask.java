/*
 * Runs on the UI thread after a host APK update request fails, and shows the generic failure
 * toast.
 */
package unnamed;

final class HostApkUpdateErrorTask implements Runnable {
    final HostApkUpdateListener listener;

    HostApkUpdateErrorTask(HostApkUpdateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtil3.show(R.string.operate_fail);
    }
}
