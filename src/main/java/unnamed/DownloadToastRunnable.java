/*
 * Used when a download record already exists. It closes any progress dialog and, unless cancelled,
 * shows a toast of the app name followed by a fixed suffix. A null name leaves only the suffix.
 */
package unnamed;

final class DownloadToastRunnable implements Runnable {
    final GameDownloadTask task;
    final String appName;

    DownloadToastRunnable(GameDownloadTask task, String n) {
        this.task = task;
        appName = n;
    }

    @Override
    public final void run() {
        task.dismissDialog();
        if (!task.cancelled) {
            final String name = appName == null ? "" : appName;
            final StringBuilder builder = new StringBuilder(name);
            builder.append("正在下载中");
            String message = builder.toString();
            ToastUtil3.showToast(message);
        }
    }
}
