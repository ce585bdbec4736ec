/*
 * Runs a download SDK on its own handler thread. Callers start, stop and kill downloads by
 * downloadId. For each id the class keeps one TaskHolder, either in a running map or in a small
 * stopped cache, so a paused SDK task can be resumed later. After a successful init, a message
 * loop polls every running task on a fixed delay and passes progress, completion and errors to
 * each listener; a second loop reports SDK statistics every five seconds. Each new task also gets
 * extra server resources: a tianlei URL added on the handler thread, and an https URL that a
 * RedirectResolver thread finds by following redirects and posts back. Public instance methods and
 * the poll share the instance lock.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.uc.downloadlib.IUCDownloadManager;
import cn.uc.downloadlib.UCDownloadManager;
import cn.uc.downloadlib.logic.DownloadCfgFile;
import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;
import cn.uc.downloadlib.parameter.TaskParamExtra;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载线程入口类
 */
public final class DownloadManagerThread extends HandlerThread {

    /**
     * Self-rescheduling tick: pollTaskStatus queues the next one after checkInterval milliseconds,
     * and the catch block in handleMessage does so if a poll throws.
     */
    private static final int MSG_PROGRESS_POLL = 1;
    /**
     * 添加服务器资源(dns, 根据重定向获取https)
     */
    private static final int MSG_ADD_SERVER_RESOURCE = 2;
    /**
     * 定时发送下载统计
     */
    private static final int MSG_DOWNLOAD_STATS = 3;
    /**
     * 添加https资源
     */
    private static final int MSG_ADD_HTTPS_RESOURCE = 4;

    /**
     * Caps stoppedTasks only; runningTasks has no limit, so caching one more stopped task at the
     * cap evicts and releases an existing one.
     */
    private static final int MAX_TASKS = 5;
    /**
     * 下载SDK
     */
    private IUCDownloadManager downloadManager;
    /**
     * 运行中任务
     */
    private final Map<Integer/* downloadId */, TaskHolder> runningTasks;
    /**
     * 暂停任务
     */
    private final Map<Integer/* downloadId */, TaskHolder> stoppedTasks;
    /**
     * 下载线程msg handler
     */
    MessageHandler handler;
    /**
     * 轮训下载进度
     */
    private int checkInterval = 2000;

    /**
     * 消息处理
     */
    final class MessageHandler extends Handler {
        /**
         * Bound by init to this thread's looper, so every case below runs on the download thread.
         */
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // An exception in any case is logged and swallowed so the looper keeps running.
            try {
                switch (msg.what) {

                    case MSG_PROGRESS_POLL: {
                        pollTaskStatus();
                        break;
                    }

                    case MSG_ADD_SERVER_RESOURCE: {
                        handleAddServerResource(msg);
                        break;
                    }

                    case MSG_DOWNLOAD_STATS: {
                        reportDownloadStats();
                        break;
                    }

                    case MSG_ADD_HTTPS_RESOURCE: {
                        handleHttpsResource(msg);

                        break;
                    }

                    default:
                        Logger.w("default msg error. msg=" + msg.toString());
                        break;
                }
                super.handleMessage(msg);

            } catch (Exception e) {
                Logger.logError();
                // Only the poll needs rescuing: pollTaskStatus reschedules itself as its last
                // step, so a throw would end polling, while reportDownloadStats catches its own
                // errors and reschedules outside its try.
                if (msg.what == MSG_PROGRESS_POLL) {
                    synchronized (DownloadManagerThread.this) {
                        // Under the outer lock, a null handler means uninit has run, so no poll is
                        // queued after shutdown.
                        if (handler != null) {
                            scheduleProgressPoll();
                        }
                    }
                }
            }
        }
    }

    /**
     * 运行任务
     */
    final class TaskHolder {
        /**
         * 下载taskId
         */
        public long taskId;
        /**
         * 下载回调
         */
        public DownloadThreadListener listener;
    }

    /**
     * 创建独立的下载线程
     */
    public DownloadManagerThread(String userAgent) {
        // The thread is not started here; init starts it once the SDK accepts its parameters.
        super("cn.brivovia.gamemanager.download.DownloadManager");

        downloadManager = UCDownloadManager.getInstance();

        // Concurrency level 1 fits because every mutation of either map happens inside a method
        // holding this instance's lock.
        runningTasks = new ConcurrentHashMap<Integer, TaskHolder>(16, 0.9f, 1);
        stoppedTasks = new ConcurrentHashMap<Integer, TaskHolder>(16, 0.9f, 1);

        // support keepAlive
        System.setProperty("http.keepAlive", "true");
        // These properties and the follow-redirects switch below are process-wide, affecting every
        // HttpURLConnection, which is why getRedirectUrl handles 3xx responses itself.
        System.setProperty("http.maxConnections", "20");
        System.setProperty("http.agent", userAgent);

        // disable system redirection
        HttpURLConnection.setFollowRedirects(false);
    }

    /**
     * Counts both maps; a downloadId in the stopped cache still owns a live SDK task.
     */
    public final synchronized int getTaskCount() {
        return runningTasks.size() + stoppedTasks.size();
    }

    public final synchronized boolean isDownloading(int downloadId) {
        return runningTasks.get(downloadId) != null;
    }

    /**
     * Looks in runningTasks first, then the stopped cache; returns null when the id is in neither
     * or its holder has no listener.
     */
    public final synchronized DownloadThreadListener getListener(int downloadId) {
        DownloadThreadListener listener = null;
        TaskHolder task = runningTasks.get(downloadId);
        if (task != null) {
            listener = task.listener;
        } else {
            task = stoppedTasks.get(downloadId);
            if (task != null) {
                listener = task.listener;
            }
        }
        return listener;
    }

    /**
     * Must succeed before any download starts: handler, which createTask and every scheduling
     * method post to, is only created here.
     */
    public final synchronized void init() {
        Logger.i("init.");
        InitParam param = new InitParam();
        param.mAppKey = "YOUR_APP_KEY";
        param.mAppName = BrivoViaClientApplication.getInstance().getPackageName();
        param.mAppVersion = VersionUtil.getVersionName(BrivoViaClientApplication.getInstance());
        param.mPartnerId = "0";

        // Only result code 10000 goes on; any other value leaves the thread unstarted and handler
        // null.
        int result = downloadManager.init(BrivoViaClientApplication.getInstance(), param);
        if (result == 10000) {
            // isAlive guards a repeated init, since a Thread can be started only once.
            if (!super.isAlive()) {
                super.start();
            }
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to the download thread.
            handler = new MessageHandler(getLooper());
            scheduleProgressPoll();
            scheduleStatsReport();
        }
    }

    /**
     * Tears down the SDK first, then forgets every holder, running or stopped.
     */
    public final synchronized void uninit() {
        Logger.i("uninit.");
        downloadManager.uninit();
        stoppedTasks.clear();
        runningTasks.clear();

        // Pending poll and stats messages are removed and the looper quits; the null handler is
        // what the catch block in handleMessage checks before rescheduling.
        if (handler != null) {
            handler.removeMessages(MSG_PROGRESS_POLL);
            handler.removeMessages(MSG_DOWNLOAD_STATS);
            getLooper().quit();
            handler = null;
        }
    }

    /**
     * 杀死下载
     */
    public final synchronized void killDownload(int downloadId) {
        Logger.i("killDownload id=" + downloadId);
        TaskHolder task = runningTasks.get(downloadId);
        // A running task is stopped before release; a cached task was already stopped by
        // stopDownload or the poll's error path, so it is only released.
        if (task != null) {
            downloadManager.stopTask(task.taskId);
            downloadManager.releaseTask(task.taskId);
            runningTasks.remove(downloadId);

        } else {
            task = stoppedTasks.get(downloadId);
            if (task != null) {
                downloadManager.releaseTask(task.taskId);
                stoppedTasks.remove(downloadId);
            }
        }
    }

    /**
     * Only running tasks can be stopped; the SDK task goes to the stopped cache rather than being
     * released, so a later startDownload with the same id resumes it.
     */
    public final synchronized void stopDownload(int downloadId) {
        Logger.i("stopDownload id=" + downloadId);
        TaskHolder task = runningTasks.get(downloadId);
        if (task != null) {
            downloadManager.stopTask(task.taskId);
            cacheStoppedTask(downloadId, task);
            runningTasks.remove(downloadId);
        }
    }

    /**
     * 缓存停止下载任务
     */
    private void cacheStoppedTask(int downloadId, TaskHolder task) {
        // Below the cap the task is simply added; at the cap the first entry the iterator yields
        // is released and removed first, so the cache stays at MAX_TASKS or fewer.
        if (stoppedTasks.size() < MAX_TASKS) {
            stoppedTasks.put(downloadId, task);

        } else {
            // 删除最旧的任务
            Iterator<Entry<Integer, TaskHolder>> iter = stoppedTasks.entrySet().iterator();
            if (iter.hasNext()) {
                Entry<Integer, TaskHolder> entry = iter.next();
                TaskHolder stoppingTask = entry.getValue();
                downloadManager.releaseTask(stoppingTask.taskId);
                stoppedTasks.remove(entry.getKey());
            }
            stoppedTasks.put(downloadId, task);
        }
    }

    /**
     * Resumes the cached task when record.id has one, otherwise builds a new SDK task from the
     * record. A resumed task keeps the listener it was created with, so the listener argument only
     * applies to new tasks. Returns true once a holder is in runningTasks, after which onStart
     * fires on the caller's thread.
     */
    public final synchronized boolean startDownload(DownloadRecord record, DownloadThreadListener listener) {
        boolean result = false;
        if (record != null) {
            Logger.i("startDownload id=" + record.id);
            // remove rather than get: the holder leaves the stopped cache whether or not the
            // restart succeeds.
            TaskHolder task = stoppedTasks.remove(record.id);
            if (task != null) {
                int ret = downloadManager.startTask(task.taskId);
                // A failed restart is only logged; the holder still moves to runningTasks below.
                if (ret != 10000) {
                    Logger.e("startDownload error. result=" + ret);
                }

            } else {
                TaskParamExtra extra = new TaskParamExtra();
                extra.fileSize = record.fileLength;
                extra.hashSize = record.hashSize;
                extra.headMd5 = record.headMd5;
                extra.tailCrc = record.tailCrc;
                extra.gameId = record.gameId;
                extra.downloadId = record.id;
                extra.contentType = record.type;

                task = createTask(record.appUrl, record.appDestPath, listener, extra);
            }

            if (task != null) {
                result = true;
                runningTasks.put(record.id, task);
                if (task.listener != null) {
                    task.listener.onStart();
                }

            } else {
                Logger.e("startDownload error. task is null");
            }
        }
        return result;
    }

    /**
     * Returns a started holder, or null in four cases: the URL is malformed, the path has no '/',
     * createTask returns anything but 10000, or startTask does.
     */
    private TaskHolder createTask(String url, String filepath, DownloadThreadListener listener, TaskParamExtra extra) {
        TaskHolder task = null;

        // 获取源URL
        URL originalURL = null;
        try {
            originalURL = new URL(url);
        } catch (MalformedURLException e) {
            Logger.logException();
        }

        if (originalURL != null) {
            // "/sdcard/brivovia/mybig.apk" splits into path "/sdcard/brivovia/" (trailing slash
            // kept) and name "mybig.apk".
            int index = filepath.lastIndexOf("/");
            if (index != -1) {
                TaskParam param = new TaskParam();
                param.mUrl = url;
                param.mFilePath = filepath.substring(0, index + 1);
                param.mFileName = filepath.substring(index + 1);
                param.mExtra = extra;

                GetTaskId taskId = new GetTaskId();
                int result = downloadManager.createTask(param, taskId);
                if (result == 10000) {
                    task = new TaskHolder();
                    task.taskId = taskId.getTaskId();
                    task.listener = listener;
                    // 添加天雷/https服务器资源
                    setPendingResource(task.taskId, originalURL);

                    // 启动
                    result = downloadManager.startTask(task.taskId);
                    // A task that fails to start is released so no SDK task is left without a
                    // holder.
                    if (result != 10000) {
                        downloadManager.releaseTask(task.taskId);
                        task = null;
                    }
                }
            }
        }

        return task;
    }

    /**
     * 根据https域名表生成对应的https url
     */
    static URL toHttpsUrl(URL url) {
        // Returns null for a null URL or when the https host table has no non-empty entry for the
        // host. Only scheme and host change; port and file (path plus query) carry over. Example:
        // host A with path /x.apk?v=1 and entry A→B becomes https on host B with /x.apk?v=1, and a
        // port of -1 stays -1, so the https default port applies.
        URL result = null;
        if (url != null) {
            String key = url.getHost();
            HttpsHostCache hostCache = HttpsHostCache.getInstance();
            String host = hostCache.httpsHosts != null ? hostCache.httpsHosts.get(key) : null;
            if (!TextUtils.isEmpty(host)) {
                try {
                    result = new URL("https", host, url.getPort(), url.getFile());
                    Logger.i("getHttpsURL url:%s", result.toString());

                } catch (MalformedURLException e) {
                    // Do nothing
                }
            }
        }
        return result;
    }

    /**
     * Outcome of one HEAD probe; resultCode starts as EXCEPTION, and redirectUrl is set only for
     * SUCCESS or REDIRECTING.
     */
    static final class RedirectResult {
        public static final int SUCCESS = 1;
        public static final int REDIRECTING = 2;
        public static final int FAILED = 3;
        public static final int EXCEPTION = 4;

        public URL redirectUrl;
        public int resultCode = EXCEPTION;
    }

    /**
     * URL解析
     */
    RedirectResult getRedirectUrl(URL oldUrl) {
        // Sends one HEAD request with 5-second timeouts and classifies the status. 301, 302 and
        // 303 give REDIRECTING with the Location header resolved against oldUrl. 200 gives SUCCESS
        // with oldUrl itself. Any other code gives FAILED, and a thrown exception gives EXCEPTION.
        RedirectResult cbParam = new RedirectResult();
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) oldUrl.openConnection();
            // Turned off per connection too, so the 3xx status reaches the switch instead of being
            // followed.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("User-Agent", "BrivoViaClient/android");
            urlConnection.setRequestMethod("HEAD");
            int httpResponseCode = urlConnection.getResponseCode();

            switch (httpResponseCode) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER: {
                    String dest = urlConnection.getHeaderField("Location");
                    // Resolving against oldUrl lets a relative Location such as /b.apk keep the
                    // old scheme, host and port.
                    URL newUrl = new URL(oldUrl, dest);// 支持相对URL

                    Logger.i("DownloadManager###redirecting to: " + newUrl.toString());
                    cbParam.resultCode = RedirectResult.REDIRECTING;
                    cbParam.redirectUrl = newUrl;
                }
                    break;

                case HttpURLConnection.HTTP_OK: {
                    Logger.i("DownloadManager###getRedirectUrl success");
                    cbParam.resultCode = RedirectResult.SUCCESS;
                    cbParam.redirectUrl = oldUrl;
                }
                    break;

                // Other 3xx codes such as 307 land here as well and end the chain as FAILED.
                default:
                    Logger.i("DownloadManager###redirecting error httpResponseCode: " + httpResponseCode);
                    cbParam.resultCode = RedirectResult.FAILED;
                    break;
            }

        } catch (Exception ex) {
            cbParam.resultCode = RedirectResult.EXCEPTION;
            Logger.w("DownloadManager###redirecting error : " + ex.toString());

        } finally {
            // Runs after an exception too, so the connection is always released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return cbParam;
    }

    URL resolveRedirect(URL url) {
        // Follows at most five hops, one getRedirectUrl call per loop; REDIRECTING moves on to the
        // new URL and anything else stops. Returns the URL that answered 200, or null on FAILED,
        // EXCEPTION or when the fifth call is still a redirect. Example: A redirects to B, B
        // answers 200, so two calls return B.
        URL dest = null;
        if (url != null) {
            // 最多5次重定向
            int retryCount = 0;
            while (retryCount++ < 5) {
                RedirectResult cbParam = getRedirectUrl(url);
                if (cbParam.resultCode == RedirectResult.REDIRECTING) {
                    url = cbParam.redirectUrl;
                    continue;
                } else if (cbParam.resultCode == RedirectResult.SUCCESS) {
                    dest = cbParam.redirectUrl;
                }
                break;
            }
        }
        return dest;
    }

    /**
     * Pairs an SDK task id with a URL. The same instance carries the original URL into
     * handleAddServerResource, and RedirectResolver then overwrites the URL with its https form.
     */
    final class PendingResource {

        public long resourceId;
        public URL url;

        PendingResource(long resourceId, URL url) {
            this.resourceId = resourceId;
            this.url = url;
        }
    }

    /**
     * Called from the RedirectResolver thread; posting through handler moves the SDK call in
     * handleHttpsResource onto the download thread.
     */
    void sendResourceMessage(PendingResource resource) {
        Message msg = Message.obtain();
        msg.what = MSG_ADD_HTTPS_RESOURCE;
        msg.obj = resource;
        handler.sendMessage(msg);
    }

    /**
     * Posts instead of acting directly, so the tianlei lookup and the resolver start run on the
     * download thread.
     */
    void setPendingResource(long resourceId, URL url) {
        Message msg = Message.obtain();
        msg.what = MSG_ADD_SERVER_RESOURCE;
        msg.obj = new PendingResource(resourceId, url);
        handler.sendMessage(msg);
    }

    private void scheduleProgressPoll() {
        Message msg = Message.obtain();
        msg.what = MSG_PROGRESS_POLL;
        handler.sendMessageDelayed(msg, checkInterval);
    }

    private void scheduleStatsReport() {
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_STATS;
        handler.sendMessageDelayed(msg, 5000);
    }

    /**
     * 更新由服务器下发的资源
     */
    private void handleAddServerResource(Message msg) {
        // Adds a tianlei resource right away when DnsResolver knows a domain for the host. Https
        // discovery goes to a separate thread because each of its HEAD requests can block for up
        // to 5 seconds.
        PendingResource resource = (PendingResource) msg.obj;
        if (resource != null) {
            long tickcount = System.currentTimeMillis();
            long resourceId = resource.resourceId;
            URL url = resource.url;
            URL tianleiUrl = null;

            String tianleiDns = url != null ? DnsResolver.getTianleiDomain(url.getHost()) : null;
            if (tianleiDns != null) {
                tianleiUrl = DnsResolver.buildTianleiUrl(url, tianleiDns);
                Logger.i("getTianleiURL url:%s", tianleiUrl.toString());
            }

            if (tianleiUrl != null) {
                ServerResourceParam param = new ServerResourceParam();
                param.mUrl = tianleiUrl.toString();
                param.mResType = Constant.ResourceType.RES_TYPE_TIANLEI;
                downloadManager.addServerResource(resourceId, param);
            }

            // 添加https
            {
                // A new thread per resource keeps blocking network calls off the looper; its
                // result comes back as MSG_ADD_HTTPS_RESOURCE.
                RedirectResolver redirectResolver = new RedirectResolver(this, url, resource);
                redirectResolver.start();
            }

            // The elapsed time covers only this handler's own work, not the redirect thread.
            Logger.i("handleAddServerResource tickcount=" + (System.currentTimeMillis() - tickcount));
        }
    }

    /**
     * Pulls pending statistics from the SDK into allStat and reports each non-empty map as one
     * act_download_task_stat event, with its entries copied as parameters. The list is then
     * cleared.
     */
    private void reportDownloadStats() {
        GetAllStat allStat = new GetAllStat();
        try {
            downloadManager.getAllStat(allStat);
            int size = allStat.mAllStat.size();
            if (size > 0) {
                for (Map<String, String> statData : allStat.mAllStat) {
                    if (statData != null && statData.size() > 0) {
                        StatsEvent statParams = StatsEvent.create("act_download_task_stat");
                        for (Entry<String, String> entry : statData.entrySet()) {
                            statParams.put(entry.getKey(), entry.getValue());
                        }
                        Logger.i("WA statEv: statData=" + statData.toString());
                        StatsReporter.report("ctDownload", statParams);
                    }
                }
                allStat.mAllStat.clear();
            }

        } catch (Exception e) {
            Logger.logException();
        }
        // Outside the try, so the five-second cycle continues even when the SDK call or reporting
        // throws.
        scheduleStatsReport();
    }

    /**
     * 由服务器下发的资源
     */
    private void handleHttpsResource(Message msg) {
        // resource.url is the https form set by RedirectResolver; it is null when toHttpsUrl found
        // no mapping, and then nothing is added.
        PendingResource resource = (PendingResource) msg.obj;
        if (resource != null) {
            URL httpsUrl = resource.url;
            long resourceId = resource.resourceId;
            if (httpsUrl != null) {
                ServerResourceParam param2 = new ServerResourceParam();
                param2.mUrl = httpsUrl.toString();
                param2.mResType = Constant.ResourceType.RES_TYPE_HTTPS;
                downloadManager.addServerResource(resourceId, param2);
            }
        }
    }

    /**
     * Runs on the download thread under the instance lock, so public methods cannot change the
     * maps during the scan.
     */
    private synchronized void pollTaskStatus() {
        Iterator<Entry<Integer, TaskHolder>> iter = runningTasks.entrySet().iterator();
        ArrayList<Integer> removingTasks = new ArrayList<Integer>();
        while (iter.hasNext()) {// check task status
            final Entry<Integer, TaskHolder> entry = iter.next();
            final Integer downloadId = entry.getKey();
            final TaskHolder task = entry.getValue();
            final DownloadThreadListener listener = task != null ? task.listener : null;

            // Holders without a listener are neither reported nor removed, even when their task
            // ends.
            if (task == null || listener == null) {
                continue;
            }

            TaskInfo taskInfo = new TaskInfo();
            int result = downloadManager.getTaskInfo(task.taskId, taskInfo);
            if (10000 == result) {
                int taskStatus = taskInfo.mTaskStatus;
                // Status 1 caps reported bytes at fileSize - 1, so a listener never sees 100%
                // before status 2: 1000 of 1000 bytes is reported as 999/1000.
                if (taskStatus == 1) {
                    if (taskInfo.mDownloadBytes >= taskInfo.mFileSize) {
                        listener.onProgress(taskInfo.mFileSize - 1, taskInfo.mFileSize, taskInfo.mDownloadSpeed);

                    } else {
                        listener.onProgress(taskInfo.mDownloadBytes, taskInfo.mFileSize, taskInfo.mDownloadSpeed);
                    }

                } else if (taskStatus == 2) {// 任务已经完成
                    // Final progress, then completion, then the SDK task is stopped and released
                    // and the entry is dropped through the iterator, which ConcurrentHashMap
                    // allows during iteration.
                    listener.onProgress(taskInfo.mDownloadBytes, taskInfo.mFileSize, taskInfo.mDownloadSpeed);
                    listener.onComplete(taskInfo.mFileSize, taskInfo.mFileSize, taskInfo.mDownloadDuration);
                    downloadManager.stopTask(task.taskId);
                    downloadManager.releaseTask(task.taskId);
                    iter.remove();

                } else if (taskStatus == 3) {
                    // Errors are only collected here; the loop below stops each task and moves it
                    // to the stopped cache, where startDownload can restart the same SDK task.
                    listener.onError(taskInfo.mDownloadBytes, taskInfo.mErrorCode);
                    removingTasks.add(downloadId);
                }

            } else {
                // A failed query leaves the task in runningTasks, so it is asked again on the next
                // poll.
                Logger.e("[error] getTaskInfo taskId:%d, result:%d", task.taskId, result);
            }
        }

        // stop tasks
        for (Integer downloadId : removingTasks) {
            TaskHolder task = runningTasks.remove(downloadId);
            if (task != null) {
                // 暂停中
                downloadManager.stopTask(task.taskId);
                // May evict and release another cached task when the cache is full.
                cacheStoppedTask(downloadId, task);
            }
        }

        // 轮训
        scheduleProgressPoll();
    }

    /**
     * 删除下载文件
     *
     * @param path 包含扩展名的下载文件路径名, 比如: /sdcard/brivovia/mybig.apk 对应的, 会删除如下3个文件：
     *             /sdcard/brivovia/mybig.apk /sdcard/brivovia/mybig.apk.dat /sdcard/brivovia/mybig.apk.cfg
     */
    public static synchronized void deleteDownloadFiles(String path) {
        // static synchronized locks the class, not an instance, so this does not wait on the
        // download methods.
        ToastUtil3.deleteFile(path);
        ToastUtil3.deleteFile(path + ".dat");
        ToastUtil3.deleteFile(path + ".cfg");
    }

    /**
     * 从dat文件解析下载统计信息
     *
     * @return [下载时长, 已下载字节数, 文件大小]
     */
    public static synchronized long[] loadDownloadStats(String downloadPath) {
        // Returns null when the .dat file cannot be loaded or parsed; a loaded file is closed
        // whether or not parsing worked.
        long[] result = null;
        DownloadCfgFile cfgFile = DownloadCfgFile.loadDownloadCfgFile(downloadPath + ".dat");
        if (cfgFile != null && cfgFile.loadCfgData()) {
            // 下载停留时长
            result = new long[]{cfgFile.downloadDuration, cfgFile.downloadBytes(), cfgFile.filesize};
        }
        if (cfgFile != null) {
            cfgFile.close();
        }
        return result;
    }

    /**
     * 删除下载任务时候, 上报删除信息及下载配置文件中的关键数据
     */
    public static synchronized void reportDeleteTask(DownloadRecord record) {
        if (record != null) {
            StatsEvent statsParams = StatsEvent.create("act_download_task_delete");
            statsParams.put("gameId", String.valueOf(record.gameId));
            statsParams.put("downloadId", String.valueOf(record.id));
            statsParams.put("downloadState", String.valueOf(record.downloadState));
            statsParams.put("errorState", String.valueOf(record.errorState));
            statsParams.put("fileLength", String.valueOf(record.fileLength));
            statsParams.put("downloadedBytes", String.valueOf(record.downloadedBytes));
            statsParams.put("appUrl", record.appUrl);

            // The event is still sent without a readable .dat file; only the config fields are
            // missing from it.
            DownloadCfgFile cfgFile = DownloadCfgFile.loadDownloadCfgFile(record.appDestPath + ".dat");
            if (cfgFile != null && cfgFile.loadCfgData()) {
                statsParams.put("filesize", String.valueOf(cfgFile.filesize));
                statsParams.put("createTime", String.valueOf(cfgFile.createTime));
                statsParams.put("url", String.valueOf(cfgFile.url));
                statsParams.put("duration", String.valueOf(cfgFile.downloadDuration));
                statsParams.put("lastOffset", String.valueOf(cfgFile.lastRequestRangeOffset));
                statsParams.put("downloadedBytes2", String.valueOf(cfgFile.downloadBytes()));

            }
            Logger.i("reportDeleteDownloadTask: record=" + record.toString() + ", cfgFile=" + (cfgFile != null ? cfgFile.toString() : ""));
            if (cfgFile != null) {
                cfgFile.close();
            }

            StatsReporter.report("ctDownload", statsParams);
        }
    }
}
