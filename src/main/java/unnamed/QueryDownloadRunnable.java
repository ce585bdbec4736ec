/*
 * Shows the loading dialog for a task that is waiting on its game info request. The dialog is
 * created on first use against the current activity, and both its cancel paths set the task's
 * cancelled flag.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.genericframework.basic.FrameworkFacade;

final class QueryDownloadRunnable implements Runnable {
    final GameDownloadTask task;

    QueryDownloadRunnable(GameDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {

            if (task.progressDialog == null) {
                Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                task.progressDialog = new CloseableMessageDialog(activity);
                task.progressDialog.setCancelable(true);
                task.progressDialog.setOnCancelListener(new DownloadCancelListener(task));
                task.progressDialog.dismissCallback = new LoadingDialogCallback(task);
            }
            // The texts are set on every run, not only when the dialog is created.
            task.progressDialog.closeButton.setText("关闭");
            task.progressDialog.messageView.setText("链接下载资源中...");

            // A failing show is logged here, so the outer warning covers only errors from creating
            // and setting up the dialog.
            try {
                task.progressDialog.show();
            } catch (Exception exception) {
                Logger.logError();
            }
        } catch (Exception exception) {
            Logger.logWarning();
        }
    }
}
