/*
 * Declares the download library's calls: setting up and tearing down; creating, starting, stopping
 * and releasing tasks by id; reading a task's state; adding another url to a task; and collecting
 * statistics. Results come back through the parameter objects passed in, such as GetTaskId and
 * TaskInfo.
 */
package cn.uc.downloadlib;

import android.content.Context;

import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

/**
 * The download library. Every call returns Constant.Result.SUCCESS (10000) or why it failed.
 */
public interface IUCDownloadManager {
    int init(Context context, InitParam param);

    int uninit();

    int createTask(TaskParam param, GetTaskId taskId);

    int startTask(long taskId);

    int stopTask(long taskId);

    int releaseTask(long taskId);

    int getTaskInfo(long taskId, TaskInfo info);

    int addServerResource(long taskId, ServerResourceParam param);

    int getAllStat(GetAllStat allStat);
}
