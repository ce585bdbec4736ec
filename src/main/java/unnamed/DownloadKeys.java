package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * The requests of a thread's detail page that are not built in the page itself: a comment on a
 * post (type 12014, answered with the comment, or with a new captcha key when the code was
 * wrong), the comments of
 * a post (type 12006; the answer carries the post's list position back as "postPos") and adding
 * the thread to the favourites (type 12019; action 0) or removing it (action 1).
 */
public final class DownloadKeys {
    private DownloadKeys() {
    }

    public static Request createCommentListRequest(int pid, int postPos) {
        Request request = new Request(12006);
        request.setRequestPath("/api/forum.client.commentList");
        request.setMemoryCacheEnabled(false);
        request.put("pid", pid);
        request.put("postPos", postPos);
        return request;
    }

    public static Request createCommentRequest(int fid, int gameId, int tid, int pid, String content, int floor,
            String captchaKey, String captcha) {
        Request request = new Request(12014);
        request.setRequestPath("/api/forum.client.newComment");
        request.setMemoryCacheEnabled(false);
        request.put("fid", fid);
        request.put("gameId", gameId);
        request.put("tid", tid);
        request.put("pid", pid);
        request.put("content", content);
        request.put("floor", floor);
        request.put("captchaKey", captchaKey);
        request.put("captcha", captcha);
        return request;
    }

    public static Request createFavoriteRequest(int tid, int action) {
        Request request = new Request(12019);
        request.setRequestPath("/api/forum.client.favorite");
        request.setMemoryCacheEnabled(false);
        request.put("tid", tid);
        request.put("action", action);
        return request;
    }
}
