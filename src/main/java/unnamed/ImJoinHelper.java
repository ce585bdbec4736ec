/*
 * Starts a join request off the calling thread. ImConfig.joinPending is set before the task is
 * scheduled, then a NoticeCallbackTask carrying the caller's arguments and callback runs in the
 * background.
 */
package unnamed;

public final class ImJoinHelper {
    public static void submitJoin(String uid, String bduss, boolean isContactSource, String guildIds, String bindMobile, AsyncRequestListener callback) {
        ImConfig.joinPending = true;
        NoticeCallbackTask joinRequestTask = new NoticeCallbackTask(callback, uid, bduss, isContactSource, guildIds, bindMobile);
        TaskRunner.runInBackground(joinRequestTask);
    }
}
