package cn.uc.downloadlib.parameter;

/**
 * The state of a task: mTaskStatus is one of Constant.TaskStatus; bytes fetched, file size, speed
 * in bytes per second, time spent fetching in ms, and the error code of a failed task.
 */
public class TaskInfo {
    public int mTaskStatus;
    public long mDownloadBytes;
    public long mFileSize;
    public long mDownloadSpeed;
    public long mDownloadDuration;
    public int mErrorCode;
}
