/*
 * Receives UploadQueue results for a ForumSubmitter. A failure report clears the pending upload
 * actions, records a statistics event and opens the picture-error dialog. The all-done report
 * passes the upload results to submitPost. Both methods act only while the activity is alive and
 * not finishing, and only when their boolean argument is false.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.List;

final class UploadCallback implements UploadQueue.ProgressCallback {
    final ForumSubmitter task;

    UploadCallback(ForumSubmitter uploadTask) {
        this.task = uploadTask;
    }

    @Override
    public final void onProgress(boolean outtimewhisper, int errorindex, int size) {
        if (this.task.activity != null && !this.task.activity.isFinishing() && !outtimewhisper) {
            this.task.uploader.actions.clear();
            StatisticsTracker.getInstance().trackEvent("sendactivitiepicfail", this.task.submit.a1Prefix + "ft_all", "" + this.task.submit.a2Prefix, "");
            // errorindex is passed on as the list index, from which the dialog works out the
            // picture's 1-based number.
            this.task.showImageError(errorindex, this.task.app.getString(R.string.upload_fail_retry));
        }
    }

    @Override
    public final void onAllUploaded(boolean success, List<UploadResult> lis) {
        if (this.task.activity != null && !this.task.activity.isFinishing() && !success) {
            this.task.submitPost(this.task.submit, lis);
        }
    }
}
