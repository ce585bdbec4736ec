/*
 * Receives the post permission result for a thread. If ForumTextUtils allows it, the result is
 * stored on the fragment and request 12027 fetches the thread by tid, with the fragment as
 * listener. A refusal hides the loading indicator and shows the score message.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * checkPost 的结果回调
 */
public final class PostCheckCallback implements PostPermissionChecker.ResultCallback {
    final int tid;
    final PostsDetailFragment fragment;

    public PostCheckCallback(PostsDetailFragment fragment, int i) {
        this.fragment = fragment;
        this.tid = i;
    }

    @Override
    public final void onResult(CheckPostResult checkPostResult) {
        if (ForumTextUtils.isNewThreadAllowed(checkPostResult)) {
            // Stored on the fragment before the thread request is sent.
            PostsDetailFragment.setPendingCheckResult(this.fragment, checkPostResult);
            RequestSender sender = RequestSender.getInstance();
            int i = tid;
            Request request = new Request(12027);
            request.setRequestPath("/api/forum.client.getThread");
            request.put("tid", i);
            sender.sendRequest(request, this.fragment);
            return;
        }
        this.fragment.hideLoading();
        ToastUtil3.show(R.string.toast_score_not_enough);
    }

    @Override
    public final void onError() {
        // An error clears the loading indicator and shows the same score message as a refusal.
        this.fragment.hideLoading();
        ToastUtil3.show(R.string.toast_score_not_enough);
    }

    @Override
    public final void onCancel() {
    }
}
