/*
 * Chooses how a download starts, based on whether a download record already exists for the task's
 * id.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

final class StartDownloadRunnable implements Runnable {
    final GameDownloadTask task;

    StartDownloadRunnable(GameDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        final DownloadRecord downloadRecord = task.queryDownloadRecord();
        if (downloadRecord != null) {
            final String appName = downloadRecord.appName;
            TaskRunner.runOnUiThread(new DownloadToastRunnable(task, appName));
        } else {
            // With no record, including an unparsable id, this shows the loading dialog and
            // requests game info; the task, as listener, continues the flow in onRequestFinished.
            TaskRunner.runOnUiThread(new QueryDownloadRunnable(task));
            final RequestSender requestSender = RequestSender.getInstance();
            requestSender.sendRequest(RequestFactory.createGameInfoRequest(task.recordId), task);
        }
    }
}
