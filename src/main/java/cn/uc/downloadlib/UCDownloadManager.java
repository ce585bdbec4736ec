/*
 * Implements the library as one shared instance that keeps a map from task id to
 * DownloadController. init must succeed before createTask accepts work. Every other task call
 * looks the id up in the map and answers TASK_NOT_FOUND when it is absent. stopTask halts a task
 * but keeps it, while releaseTask and uninit also drop tasks from the map.
 */
package cn.uc.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.downloadlib.logic.DownloadController;
import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;
import cn.uc.downloadlib.util.DownloadLogger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The download library: tasks made by createTask fetch their url into their file, each on its own
 * thread, once started; their state is read with getTaskInfo.
 */
public final class UCDownloadManager implements IUCDownloadManager {
    private static final UCDownloadManager INSTANCE = new UCDownloadManager();

    /**
     * A concurrent map, so that the unsynchronized task calls can change it while uninit and
     * getAllStat iterate it, without a ConcurrentModificationException.
     */
    private final Map<Long, DownloadController> tasks = new ConcurrentHashMap<Long, DownloadController>();
    /**
     * Ids start at 1 and grow by one for each accepted createTask. uninit does not reset the
     * counter, so ids keep growing after it.
     */
    private final AtomicLong nextTaskId = new AtomicLong(1);
    /**
     * Volatile so that createTask, which is not synchronized, sees the value set by the
     * synchronized init and uninit.
     */
    private volatile boolean initialized;
    private InitParam initParam;

    private UCDownloadManager() {
    }

    public static UCDownloadManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized int init(Context context, InitParam param) {
        // Rejects nulls before storing anything, so a failed call leaves an earlier init in force.
        if (context == null || param == null) {
            return Constant.Result.INVALID_PARAM;
        }
        initParam = param;
        initialized = true;
        DownloadLogger.logInfo("init " + param.mAppName + " " + param.mAppVersion);
        return Constant.Result.SUCCESS;
    }

    @Override
    public synchronized int uninit() {
        // Stops each task before clearing the map; after this, calls with those ids return
        // TASK_NOT_FOUND.
        for (DownloadController controller : tasks.values()) {
            controller.stop();
        }
        tasks.clear();
        initialized = false;
        return Constant.Result.SUCCESS;
    }

    @Override
    public int createTask(TaskParam param, GetTaskId taskId) {
        // Only this call checks the initialized flag; the lookup-based calls below do not.
        if (!initialized) {
            return Constant.Result.NOT_INITIALIZED;
        }
        if (param == null || taskId == null || TextUtils.isEmpty(param.mUrl) || TextUtils.isEmpty(param.mFilePath)
                || TextUtils.isEmpty(param.mFileName)) {
            return Constant.Result.INVALID_PARAM;
        }
        // The id is taken only after validation, so a rejected call does not use up an id.
        long id = nextTaskId.getAndIncrement();
        // The file is mFileName inside the mFilePath directory; for example, "/sdcard/dl" and
        // "a.apk" give /sdcard/dl/a.apk.
        File file = new File(param.mFilePath, param.mFileName);
        tasks.put(id, new DownloadController(id, param.mUrl, file, param.mExtra));
        taskId.setTaskId(id);
        return Constant.Result.SUCCESS;
    }

    @Override
    public int startTask(long taskId) {
        DownloadController controller = tasks.get(taskId);
        if (controller == null) {
            return Constant.Result.TASK_NOT_FOUND;
        }
        // A false return from the controller's start is reported as TASK_RUNNING.
        return controller.start() ? Constant.Result.SUCCESS : Constant.Result.TASK_RUNNING;
    }

    @Override
    public int stopTask(long taskId) {
        DownloadController controller = tasks.get(taskId);
        if (controller == null) {
            return Constant.Result.TASK_NOT_FOUND;
        }
        controller.stop();
        return Constant.Result.SUCCESS;
    }

    @Override
    public int releaseTask(long taskId) {
        // Removing the task first means other lookups can no longer find it while it is being
        // stopped.
        DownloadController controller = tasks.remove(taskId);
        if (controller == null) {
            return Constant.Result.TASK_NOT_FOUND;
        }
        controller.stop();
        return Constant.Result.SUCCESS;
    }

    @Override
    public int getTaskInfo(long taskId, TaskInfo info) {
        DownloadController controller = tasks.get(taskId);
        // A null info also yields TASK_NOT_FOUND, not INVALID_PARAM.
        if (controller == null || info == null) {
            return Constant.Result.TASK_NOT_FOUND;
        }
        controller.fillTaskInfo(info);
        return Constant.Result.SUCCESS;
    }

    @Override
    public int addServerResource(long taskId, ServerResourceParam param) {
        DownloadController controller = tasks.get(taskId);
        if (controller == null) {
            return Constant.Result.TASK_NOT_FOUND;
        }
        if (param == null || TextUtils.isEmpty(param.mUrl)) {
            return Constant.Result.INVALID_PARAM;
        }
        controller.addServerResource(param.mUrl);
        return Constant.Result.SUCCESS;
    }

    @Override
    public int getAllStat(GetAllStat allStat) {
        if (allStat == null) {
            return Constant.Result.INVALID_PARAM;
        }
        for (DownloadController controller : tasks.values()) {
            Map<String, String> stat = controller.takeStatistics();
            // Tasks whose controller returns null are left out. Each map that is added is tagged
            // with its task id under the key "taskId".
            if (stat != null) {
                stat.put("taskId", String.valueOf(controller.getTaskId()));
                // Appends to the caller's list without clearing it, so two calls with the same
                // object add to the entries already there.
                allStat.mAllStat.add(stat);
            }
        }
        return Constant.Result.SUCCESS;
    }
}
