/*
 * Chains two requests. When the comment list for a post arrives, the comments are appended to that
 * post in the fragment's list, and then the pending comment draft is submitted. The submission
 * carries two captcha keys: the one from the fragment's current check result and the one stored at
 * construction.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

public final class CommentLoadCallback implements RequestManager.RequestListener {
    final String captchaKey;
    final PostsDetailFragment.CommentDraft pendingPost;
    final PostsDetailFragment fragment;

    public CommentLoadCallback(PostsDetailFragment fragment, PostsDetailFragment.CommentDraft commentDraft, String str) {
        this.fragment = fragment;
        this.pendingPost = commentDraft;
        this.captchaKey = str;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Sets the class loader so the Comment parcelables in the bundle can be unmarshalled.
        bundle.setClassLoader(Comment.class.getClassLoader());
        ArrayList parcelableArrayList = bundle.getParcelableArrayList("commentList");
        // The post index comes from the response bundle, not from the draft; a missing key gives
        // 0, the first post.
        int i = bundle.getInt("postPos");
        Post post = PostsDetailFragment.getPostList(this.fragment).get(i);
        // A post without a list gets an empty one, so later appends never hit null, even when the
        // response carries no comments.
        if (post.commentList == null) {
            post.commentList = new ArrayList<Comment>();
        }
        if (parcelableArrayList != null) {
            // Comments are appended, not replaced, so loading the same post twice adds its entries
            // again.
            post.commentList.addAll(parcelableArrayList);
        }
        // Stays null when the fragment has no check result. It is passed before this.captchaKey.
        String str = null;
        if (PostsDetailFragment.getCheckResult(this.fragment) != null) {
            str = PostsDetailFragment.getCheckResult(this.fragment).captchaKey;
        }
        Request request2 = RequestFactory.buildCommentRequest(this.pendingPost.forumId, this.pendingPost.gameId, this.pendingPost.tid, this.pendingPost.pid, this.pendingPost.content, this.pendingPost.floorNum, str, this.captchaKey);
        // The fragment itself is the listener for the submission result.
        RequestSender.getInstance().sendRequest(request2, this.fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        // On error no comment is submitted; the loading indicator is hidden and a fixed toast is
        // shown.
        this.fragment.hideLoading();
        ToastUtil3.showText("点评失败");
    }
}
