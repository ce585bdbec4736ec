package cn.uc.downloadlib.parameter;

/**
 * Receives the id of a task that createTask made.
 */
public class GetTaskId {
    private long mTaskId = -1;

    public long getTaskId() {
        return mTaskId;
    }

    public void setTaskId(long taskId) {
        this.mTaskId = taskId;
    }
}
