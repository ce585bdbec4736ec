/*
 * Wraps FileDownloader in an AsyncTask. doInBackground downloads a URL to a local path on a worker
 * thread, and byte progress is turned into a percentage and published to the UI thread.
 * onPostExecute then reports success or failure to a DownloadTaskListener. A failed download
 * deletes any partly written file.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;

/**
 * 异步下载文件的封装
 */
public final class DownloadHelper {
    public interface DownloadTaskListener {
        void onProgressUpdate(int progress);

        void onError();

        void onComplete();
    }

    /**
     * 直接异步下载到指定文件
     */
    public static final class DownloadTask extends AsyncTask<String, Integer, Boolean> implements FileDownloader.ProgressListener {
        private final boolean silent = false;

        /**
         * whether notify caller on progress and complete
         */
        public boolean notifyOnComplete = true;

        private DownloadTaskListener listener;

        public DownloadTask(DownloadTaskListener l) {
            listener = l;
        }

        @Override
        public final void onProgress(long current, long total) {
            // 总大小未知时不上报进度
            if (total > 0) {
                // The multiplication is done in long before the division, so the percentage is
                // exact and cannot overflow int. For example, 512 of 2048 bytes gives 25.
                publishProgress((int) (current * 100 / total));
            }
        }

        @Override
        protected final Boolean doInBackground(String... params) {
            boolean success = false;
            String remoteUrl;
            String localFile;
            // params[0] is the remote URL and params[1] the local path. With fewer than two params
            // the download is skipped and an error is reported.
            if (null != params && params.length >= 2) {
                remoteUrl = params[0];
                localFile = params[1];
                File f = new File(localFile);
                success = FileDownloader.downloadToFile(remoteUrl, f, this);
                // 下载不成功，删掉文件
                if (!success && f.exists()) {
                    f.delete();
                }
            }
            return success;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            if (null != listener) {
                if (null == result || !result) {
                    listener.onError();
                } else if (notifyOnComplete) {
                    listener.onComplete();
                }
            }
        }

        @Override
        protected final void onProgressUpdate(Integer... values) {
            if (null != listener && values != null && values.length > 0 && notifyOnComplete) {
                listener.onProgressUpdate(values[0]);
            }
        }
    }
}
