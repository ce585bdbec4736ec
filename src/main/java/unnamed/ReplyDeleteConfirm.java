/*
 * Runs after a reply confirmation dialog closes. Only for the delete button does it send request
 * 12011 to the deleteReply path for the post at the owner's postPos. The fragment, post position
 * and game id all come from the owning PostsDetailDialogCallback.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class ReplyDeleteConfirm implements DialogFactory.Callback
{
    final PostsDetailDialogCallback owner;
    final View view;

    ReplyDeleteConfirm(PostsDetailDialogCallback owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        // Any other button that closed the dialog does nothing.
        if (this.view.getId() != R.id.delete_btn) {
            return;
        }
        // A missing thread gives tid 0, which blocks the request below.
        int tid = PostsDetailFragment.getThreadInfo(this.owner.fragment).thread != null ? PostsDetailFragment.getThreadInfo(this.owner.fragment).thread.tid : 0;
        // Requires both a non-negative post position and a positive tid; otherwise nothing is sent
        // or logged.
        if (this.owner.postPos >= 0 && tid > 0) {
            Post post = PostsDetailFragment.getPostList(this.owner.fragment).get(this.owner.postPos);
            // Logged before the request is sent, so it is recorded whatever the request's outcome.
            StatisticsTracker.getInstance().trackActionWithArgs("btn_delete", "tzxqy_hf", "" + this.owner.gameId, "");
            RequestSender sender = RequestSender.getInstance();
            int pid = post.pid;
            Request request = new Request(12011);
            request.setRequestPath("/api/forum.client.deleteReply");
            request.put("pid", pid);
            request.put("tid", tid);
            sender.sendRequest(request, this.owner.fragment);
        }
    }
}
