/*
 * Download callback for the template archive. On success it renames the temporary file to
 * .latest_template.zip in the app's files directory. On failure it deletes that file, and it
 * ignores progress.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;

final class TemplateDownloadListener implements HttpRequestUtils.DownloadCallback {
    final File file;
    final TemplateUpdateTask task;

    TemplateDownloadListener(TemplateUpdateTask templateUpdateTask, File file) {
        this.task = templateUpdateTask;
        this.file = file;
    }

    @Override
    public final void onProgress(long current, long total) {
    }

    @Override
    public final void onSuccess() {
        this.file.renameTo(new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/.latest_template.zip"));
    }

    @Override
    public final void onFailed() {
        this.file.delete();
    }
}
