/*
 * Streams one connection's response body into the controller's output file. Reads fill a
 * ChunkBuffer. Each full buffer, and the partial one left at end of stream, is checked with
 * checkChunk, written, then reported to progress and onBytes. After the loop, the progress state
 * decides between completing, one retry for an empty result, or failing with code 314. Exceptions
 * record the task state and fail the controller. Streams are closed and task.onFinished runs on
 * every exit path.
 */
package cn.uc.downloadlib.logic;

import cn.uc.downloadlib.util.DownloadLogger;
import cn.uc.downloadlib.util.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class DownloadRunnable implements Runnable {

    private DownloadController.DownloadConnection task;

    DownloadRunnable(DownloadController.DownloadConnection task) {
        this.task = task;
    }

    public final void run() {
        DownloadChunks.ChunkBuffer buffer = new DownloadChunks.ChunkBuffer();
        int bufferSize = buffer.data.length;
        int downloadNow = 0;
        InputStream dataInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try {
            localFileOutputStream = new FileOutputStream(task.controller.outputFile);
            dataInputStream = task.urlConnection.getInputStream();
            int temp = 0;
            long nodata_retry = 0L;
            // The loop ends when the task stops running or read returns -1. A read of 0 bytes just
            // loops again.
            while (task.running && temp >= 0) {
                // Each read appends after the bytes already buffered, so partial reads accumulate.
                temp = dataInputStream.read(buffer.data, downloadNow, bufferSize - downloadNow);
                if (temp > 0) {
                    // First-byte latency is recorded once per controller, and the flag is cleared
                    // right after.
                    if (task.controller.recordFirstByte) {
                        task.controller.statistics.record(task.controller.statKey, "GetFirstByteDuration", task.controller.statistics.elapsed(task.controller.statKey),
                                false);
                        task.controller.recordFirstByte = false;
                    }
                    downloadNow += temp;
                    // Example: with an 8192-byte buffer, a 3000-byte read keeps reading. Reaching
                    // 8192 falls through to the flush. At end of stream (-1), the partial buffer
                    // is flushed, possibly with 0 bytes.
                    if (downloadNow < bufferSize) continue;
                } else if (temp == 0) continue;
                // Buffer is full or the stream has ended: flush what has been read so far
                if (!task.controller.isRunning()
                        || !task.controller.checkChunk(buffer.position, buffer.downloaded, buffer.data)) {
                    // Nothing from this chunk is written, and the finally block still closes
                    // streams and calls onFinished.
                    task.controller.onReadStoppedEarly();
                    return;
                }
                localFileOutputStream.write(buffer.data, 0, downloadNow);
                // nodata_retry holds the running total of bytes this run has written, and it is
                // the value given to progress.update.
                nodata_retry += downloadNow;
                task.controller.progress.update(nodata_retry);
                // Advancing position and downloaded lets the next checkChunk see the offsets of
                // the following chunk.
                buffer.position += downloadNow;
                buffer.downloaded += downloadNow;
                task.controller.onBytes(downloadNow);
                downloadNow = 0;
            }

            if (task.controller.progress.isComplete()) {
                task.controller.complete();
            } else {
                // retryOnEmpty is cleared before retrying, so a second empty result falls through
                // to failure.
                if (task.controller.progress.getLength() == 0L && task.controller.retryOnEmpty) {
                    task.controller.retryOnEmpty = false;
                    task.controller.retryLater(0L);
                } else {
                    task.controller.fail(new DownloadException(314, ""));
                }
            }
        } catch (Exception e) {
            DownloadLogger.logError(e);
            task.controller.errorState = task.state;
            // IOExceptions are wrapped with code 308, and any other exception is passed to fail
            // unchanged.
            if (e instanceof IOException)
                task.controller.fail(new DownloadException(308, e));
            else
                task.controller.fail(e);
        } finally {
            StreamUtils.closeQuietly(dataInputStream);
            StreamUtils.closeQuietly(localFileOutputStream);
            task.onFinished();
        }
    }
}
