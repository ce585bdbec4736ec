package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Asks the forum server whether the user may post in a board: a new thread (type 1), a reply
 * (type 2), a comment (type 3), or an edit of a thread. The answer (a {@link CheckPostResult}
 * carrying the type asked) goes to the callback given.
 */
public final class PostPermissionChecker implements RequestManager.RequestListener {

    public static final int REQUEST_CHECK_POST = 12012;

    /** The answer to a check: the result, a failure, or the end of the check. */
    public interface ResultCallback {
        default void onResult(CheckPostResult result) {
            onCheckPostResult(result);
            onCheckPostFinished();
        }

        default void onError() {
            onCheckPostFailed();
            onCheckPostFinished();
        }

        default void onCancel() {
            onCheckPostFinished();
        }

        default void onCheckPostResult(CheckPostResult result) {
        }

        default void onCheckPostFailed() {
        }

        default void onCheckPostFinished() {
        }
    }

    /** The answer to a check, for a page that waits for it. */
    public interface Callback {
        void onPostChecked(CheckPostResult result);

        void onCheckCancelled();
    }

    private final ResultCallback resultCallback;
    private final Callback callback;
    private Request request;
    private int type;

    public PostPermissionChecker(ResultCallback callback) {
        this.resultCallback = callback;
        this.callback = null;
    }

    public PostPermissionChecker(Callback callback) {
        this.resultCallback = null;
        this.callback = callback;
    }

    /** Runs the task now when logged in, or after a login. */
    public static void runIfLoggedIn(Runnable task, Object unused) {
        CommonViewUtils.runIfLoggedIn(task);
    }

    public void setup(Forum forum, int type, int tid) {
        int fid = forum != null ? forum.fid : 0;
        int gameId = forum != null ? forum.gameId : 0;
        prepare(type, fid, gameId, tid);
    }

    public void check(Forum forum, int type, int tid) {
        setup(forum, type, tid);
    }

    /** Whether the thread may be edited by the user. */
    public void checkEdit(int fid, int gameId, int tid) {
        prepare(4, fid, gameId, tid);
    }

    private void prepare(int type, int fid, int gameId, int tid) {
        this.type = type;
        request = new Request(REQUEST_CHECK_POST);
        request.setRequestPath("/api/forum.client.checkPost");
        request.put("type", type);
        request.put("fid", fid);
        request.put("gameId", gameId);
        request.put("tid", tid);
    }

    /** Sends the check once the user is logged in. */
    public void start() {
        if (request == null) {
            return;
        }
        final Request pending = request;
        runIfLoggedIn(new Runnable() {
            @Override
            public void run() {
                RequestSender.getInstance().sendRequest(pending, PostPermissionChecker.this);
            }
        }, null);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        CheckPostResult result = new CheckPostResult();
        result.allowNewthread = resultData.getInt("allowNewthread");
        result.allowReply = resultData.getInt("allowReply");
        result.allowUpload = resultData.getString("allowUpload");
        result.captchaKey = resultData.getString("captchaKey");
        result.type = type;
        if (callback != null) {
            callback.onPostChecked(result);
        } else if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (callback != null) {
            callback.onCheckCancelled();
        } else if (resultCallback != null) {
            resultCallback.onError();
        }
    }
}
