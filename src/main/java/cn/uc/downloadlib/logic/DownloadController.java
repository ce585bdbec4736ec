/*
 * Runs one HTTP download task. start() launches a thread that opens the url, turns error statuses
 * into error codes, sets the expected length, then runs a DownloadRunnable over a
 * DownloadConnection on that same thread. Package-private callbacks (onBytes, checkChunk,
 * complete, fail, retryLater, onReadStoppedEarly) take the results of reading, while callers poll
 * fillTaskInfo and takeStatistics from other threads. Changes of state go through the controller's
 * monitor. fail, complete and onBytes (at most once per second) rewrite the config file at the
 * output path plus ".dat".
 */
package cn.uc.downloadlib.logic;

import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParamExtra;
import cn.uc.downloadlib.util.DownloadLogger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One download task: fetches its url over HTTP into outputFile on its own thread (the reading is
 * DownloadRunnable's), keeps its progress, speed and state, and writes its ".dat" file beside the
 * file. A 404 answer fails with FILE_NOT_FOUND, any other error status with HTTP_ERROR.
 */
public final class DownloadController {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    final long taskId;
    final String url;
    final File outputFile;
    final TaskParamExtra extra;
    final List<String> extraResources = new ArrayList<String>();

    /** Set when a run starts; cleared when the first byte has been timed. */
    boolean recordFirstByte;
    /** An empty answer is tried once more before it counts as a failure. */
    boolean retryOnEmpty = true;
    /** The connection state when the last error happened. */
    int errorState;

    final Statistics statistics = new Statistics();
    /**
     * Key under which start() records the run's begin time, e.g. "task7" for task id 7.
     */
    final String statKey;
    final Progress progress = new Progress();

    /**
     * Holds a Constant.TaskStatus value. It is volatile because fillTaskInfo and isRunning read it
     * without the lock.
     */
    private volatile int status = Constant.TaskStatus.IDLE;
    private volatile int errorCode;
    /**
     * The current run's connection: set under the lock in connectAndRead, and cleared by
     * onConnectionFinished only while it is still the same object.
     */
    private DownloadConnection connection;
    private final DownloadCfgFile cfgFile;
    private long runStart;
    /**
     * Sums the ms of finished runs; duration() adds the live run measured from runStart.
     */
    private long durationBefore;
    private long speedWindowStart;
    private long speedWindowBytes;
    private volatile long speed;
    private long lastSave;
    /**
     * stop() increments this, so a retry scheduled earlier by retryLater sees a changed value and
     * does not restart.
     */
    private int retryGeneration;

    /**
     * extra defaults to an empty TaskParamExtra, so later reads of fileSize, headMd5 and hashSize
     * need no null check. Example of the config path: /sdcard/a.apk gives /sdcard/a.apk.dat.
     * Nothing is written to it here.
     */
    public DownloadController(long taskId, String url, File outputFile, TaskParamExtra extra) {
        this.taskId = taskId;
        this.url = url;
        this.outputFile = outputFile;
        this.extra = extra != null ? extra : new TaskParamExtra();
        this.statKey = "task" + taskId;
        this.cfgFile = new DownloadCfgFile(new File(outputFile.getPath() + ".dat"));
        this.cfgFile.url = url;
        this.cfgFile.createTime = System.currentTimeMillis();
        this.cfgFile.filesize = this.extra.fileSize;
    }

    public long getTaskId() {
        return taskId;
    }

    public void addServerResource(String resourceUrl) {
        // Locks the list itself, not the controller, so adding a resource never waits on the
        // controller's monitor.
        synchronized (extraResources) {
            extraResources.add(resourceUrl);
        }
    }

    /** Starts a run on its own thread; false when one is running already. */
    public synchronized boolean start() {
        // Returning false here keeps the task to one run at a time.
        if (status == Constant.TaskStatus.RUNNING) {
            return false;
        }
        status = Constant.TaskStatus.RUNNING;
        // Resets per-run state (error code, first-byte flag, run clock, speed window), so a
        // restart after a stop or a failure starts clean.
        errorCode = 0;
        recordFirstByte = true;
        runStart = System.currentTimeMillis();
        speedWindowStart = runStart;
        speedWindowBytes = 0;
        statistics.begin(statKey);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead();
            }
        }, "UCDownload-" + taskId);
        thread.start();
        return true;
    }

    /** Stops the running fetch; the task can be started again. */
    public synchronized void stop() {
        // The generation goes up even when status is not RUNNING, because retryLater sets IDLE
        // while it waits and its pending restart must still be cancelled.
        retryGeneration++;
        if (status == Constant.TaskStatus.RUNNING) {
            status = Constant.TaskStatus.IDLE;
            // Folds the ended run into durationBefore, so duration() counts only the time spent
            // fetching.
            durationBefore += System.currentTimeMillis() - runStart;
        }
        if (connection != null) {
            // Clearing running tells the read loop to end. The HTTP connection is not closed here.
            connection.running = false;
        }
    }

    private void connectAndRead() {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(TIMEOUT_MS);
            urlConnection.setReadTimeout(TIMEOUT_MS);
            // With identity encoding the Content-Length, when the server sends one, is the number
            // of bytes that will be read.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            int code = urlConnection.getResponseCode();
            // A 404 gets its own code. Any other status of 400 or above becomes HTTP_ERROR. Lower
            // statuses go on to reading.
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new DownloadException(Constant.ErrorCode.FILE_NOT_FOUND, "HTTP 404 " + url);
            }
            if (code >= 400) {
                throw new DownloadException(Constant.ErrorCode.HTTP_ERROR, "HTTP " + code + " " + url);
            }
            // getContentLength gives -1 when the length is unknown. The app's extra.fileSize is
            // then used instead, and it may be 0, in which case Progress.isComplete never becomes
            // true.
            long length = urlConnection.getContentLength();
            progress.setLength(length > 0 ? length : extra.fileSize);
            cfgFile.filesize = progress.getLength();
            File dir = outputFile.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new DownloadException(Constant.ErrorCode.FILE_WRITE_ERROR, "cannot make " + dir);
            }
            DownloadConnection task;
            // Checked under the lock because stop() may have run while the request was being made.
            // In that case the connection is dropped and the task stays stopped without an error.
            synchronized (this) {
                if (status != Constant.TaskStatus.RUNNING) {
                    urlConnection.disconnect();
                    return;
                }
                task = new DownloadConnection(this, urlConnection);
                connection = task;
            }
            // Reading runs on this same thread, so connectAndRead returns only after the read loop
            // has ended.
            new DownloadRunnable(task).run();
        } catch (DownloadException e) {
            DownloadLogger.logError(e);
            fail(e);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            DownloadLogger.logError(e);
            fail(new DownloadException(Constant.ErrorCode.NETWORK_IO_ERROR, e));
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /** Fills the task's state in. */
    public void fillTaskInfo(TaskInfo info) {
        info.mTaskStatus = status;
        info.mDownloadBytes = progress.getDone();
        info.mFileSize = progress.getLength();
        // Speed is reported only while running, so a stopped or finished task shows 0. The fields
        // are read without the lock, so they may come from slightly different moments.
        info.mDownloadSpeed = status == Constant.TaskStatus.RUNNING ? speed : 0;
        info.mDownloadDuration = duration();
        info.mErrorCode = errorCode;
    }

    private long duration() {
        // Example: earlier runs of 3000 ms and 2000 ms, plus a run started 500 ms ago, give 5500.
        return durationBefore + (status == Constant.TaskStatus.RUNNING ? System.currentTimeMillis() - runStart : 0);
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The task's statistics since they were last taken, or null for none. */
    public Map<String, String> takeStatistics() {
        // Taking the values clears them, so each one is reported once.
        return statistics.take();
    }

    synchronized void fail(Exception e) {
        if (status != Constant.TaskStatus.RUNNING) {
            // A stopped task ends its read loop early; that is no failure.
            return;
        }
        // Any other exception becomes UNKNOWN. status must leave RUNNING before saveCfg, or
        // duration() would count this run twice.
        errorCode = e instanceof DownloadException ? ((DownloadException) e).code : Constant.ErrorCode.UNKNOWN;
        durationBefore += System.currentTimeMillis() - runStart;
        status = Constant.TaskStatus.FAILED;
        statistics.put(statKey, "ErrorCode", String.valueOf(errorCode));
        saveCfg();
    }

    synchronized void complete() {
        // Unlike fail, this does not check status first.
        durationBefore += System.currentTimeMillis() - runStart;
        status = Constant.TaskStatus.SUCCESS;
        statistics.put(statKey, "DownloadDuration", String.valueOf(durationBefore));
        saveCfg();
    }

    private void saveCfg() {
        // Copies the current progress and duration into the config file and rewrites the whole
        // file. A failed write is only logged.
        cfgFile.setDownloadBytes(progress.getDone());
        cfgFile.downloadDuration = duration();
        cfgFile.save();
    }

    /**
     * Example: 300000 bytes over a 1500 ms window give 300000*1000/1500 = 200000 bytes per second.
     * A window shorter than one second only adds to the count. lastSave starts at 0, so the first
     * call saves.
     */
    void onBytes(int count) {
        long now = System.currentTimeMillis();
        speedWindowBytes += count;
        if (now - speedWindowStart >= 1000) {
            speed = speedWindowBytes * 1000 / (now - speedWindowStart);
            speedWindowStart = now;
            speedWindowBytes = 0;
        }
        if (now - lastSave >= 1000) {
            lastSave = now;
            saveCfg();
        }
    }

    /** True while the head of the file matches the expected md5 (checked on the first buffer). */
    boolean checkChunk(long position, long downloaded, byte[] data) {
        // The check applies only to the buffer at file offset 0, and only with a non-empty
        // expected md5 and a hashSize from 1 up to the buffer length. In every other case it
        // passes.
        if (position != 0 || extra.headMd5 == null || extra.headMd5.length() == 0 || extra.hashSize <= 0
                || extra.hashSize > data.length) {
            return true;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data, 0, extra.hashSize);
            // Each digest byte becomes two lowercase hex digits, and the comparison ignores case,
            // so an uppercase expected value also matches.
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(extra.headMd5);
        } catch (Exception e) {
            DownloadLogger.logError(e);
            return true;
        }
    }

    boolean isRunning() {
        // A local copy means the null check and the read of running use the same object, even if
        // another thread clears the field.
        DownloadConnection c = connection;
        return status == Constant.TaskStatus.RUNNING && c != null && c.running;
    }

    void retryLater(final long delayMs) {
        final int generation;
        synchronized (this) {
            // Sets IDLE so that start() will accept the delayed call. The generation check and
            // start() run under one lock, so a stop cannot slip in between them.
            status = Constant.TaskStatus.IDLE;
            generation = retryGeneration;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (DownloadController.this) {
                    if (generation != retryGeneration) {
                        return;
                    }
                    start();
                }
            }
        }, "UCDownload-retry-" + taskId);
        thread.start();
    }

    void onConnectionFinished(DownloadConnection finished) {
        synchronized (this) {
            // Only the current connection is cleared, so an older connection that finishes late
            // cannot erase a newer run's connection.
            if (connection == finished) {
                connection = null;
            }
        }
    }

    /** The read loop stopped early: a failed check is an error, a stop is not. */
    void onReadStoppedEarly() {
        // After stop(), isRunning is false, so only an early end that nobody asked for counts as
        // CHECK_FAILED.
        if (isRunning()) {
            fail(new DownloadException(Constant.ErrorCode.CHECK_FAILED, "head md5 mismatch"));
        }
    }

    /** One HTTP connection of a task's run. */
    static final class DownloadConnection {
        final DownloadController controller;
        final HttpURLConnection urlConnection;
        /**
         * Volatile because stop() clears it from another thread while the read loop polls it.
         */
        volatile boolean running = true;
        int state;

        DownloadConnection(DownloadController controller, HttpURLConnection urlConnection) {
            this.controller = controller;
            this.urlConnection = urlConnection;
        }

        void onFinished() {
            running = false;
            urlConnection.disconnect();
            controller.onConnectionFinished(this);
        }
    }

    /** How much of the file has come. */
    static final class Progress {
        private volatile long length;
        private volatile long done;

        void setLength(long length) {
            this.length = length;
        }

        long getLength() {
            return length;
        }

        long getDone() {
            return done;
        }

        /** The bytes written in this run. */
        void update(long written) {
            // Replaces the value rather than adding to it: callers pass the running total.
            this.done = written;
        }

        boolean isComplete() {
            // An unknown length (0 or less) never counts as complete.
            return length > 0 && done >= length;
        }
    }

    /** Timings and values of a task, taken by the statistics report. */
    static final class Statistics {
        private final Map<String, Long> starts = new HashMap<String, Long>();
        private final Map<String, String> values = new HashMap<String, String>();

        synchronized void begin(String key) {
            starts.put(key, System.currentTimeMillis());
        }

        synchronized long elapsed(String key) {
            Long start = starts.get(key);
            return start == null ? 0 : System.currentTimeMillis() - start;
        }

        synchronized void record(String key, String name, long value, boolean replace) {
            // Without replace, the first value of a name is kept. Example: with "X" already 3,
            // record(k, "X", 5, false) leaves 3.
            if (replace || !values.containsKey(name)) {
                values.put(name, String.valueOf(value));
            }
        }

        synchronized void put(String key, String name, String value) {
            values.put(name, value);
        }

        synchronized Map<String, String> take() {
            // Returns null instead of an empty map, and gives the caller a copy so that clearing
            // does not touch it.
            if (values.isEmpty()) {
                return null;
            }
            Map<String, String> copy = new HashMap<String, String>(values);
            values.clear();
            return copy;
        }
    }
}
