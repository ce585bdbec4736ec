package unnamed;

public final class ImJoinHelper {
    public static void submitJoin(String uid, String bduss, boolean isContactSource, String guildIds, String bindMobile, Callback<ApiResult, Object> callback) {
        // The flag is set before the task is queued, so it is already set when the task runs.
        ImConfig.joinPending = true;
        JoinRequestTask joinRequestTask = new JoinRequestTask(callback, uid, bduss, isContactSource, guildIds, bindMobile);
        TaskExecutor.execute(joinRequestTask);
    }
}
