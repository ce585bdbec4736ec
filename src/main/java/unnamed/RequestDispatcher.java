/*
 * Starts account-related requests on a background thread through TaskRunner, each wrapped in a
 * task that carries its listener.
 */
package unnamed;

/**
 * 发送请求的工具类
 */
public final class RequestDispatcher {
    public static void sendGameRequest(GameRequest gameRequest, AsyncRequestListener<AccountApiResponse, GameRequest> listener) {
        // requestStarted is set for game and named requests but not for game queries, and the
        // session is updated before the task is queued.
        AccountGlobals.requestStarted = true;
        SessionHelper.update(gameRequest.session);
        TaskRunner.runInBackground(new LoginGuideTask(listener, gameRequest));
    }

    public static void sendGameQuery(GameQuery gameQuery, AsyncRequestListener<AccountApiResponse, GameRequest> listener) {
        TaskRunner.runInBackground(new GameQueryTask(listener, gameQuery));
    }

    public static void sendNamedRequest(String str, String str2, AsyncRequestListener<AccountApiResponse, Object> listener) {
        AccountGlobals.requestStarted = true;
        TaskRunner.runInBackground(new CallbackHolder(listener, str, str2));
    }
}
