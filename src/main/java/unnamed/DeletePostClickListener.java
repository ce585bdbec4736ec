/*
 * Handles the delete button on a single post. When the view tag is a Post, it opens a confirmation
 * tip dialog and records a statistics event. The post and this listener go to
 * DeletePostConfirmListener, which acts on the confirmation.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.DeletePostConfirmListener;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

/**
 * 删帖
 */
public final class DeletePostClickListener implements View.OnClickListener {
    /**
     * Public; DeletePostConfirmListener receives this instance rather than the fragment.
     */
    public final PostsDetailFragment fragment;

    public DeletePostClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Post post;
        Object tag = view.getTag();
        // A non-Post tag is ignored and nothing is logged.
        if ((tag instanceof Post) && (post = (Post) tag) != null) {
            Bundle bundle = new Bundle();
            // The body text goes under the literal key "bundle_data", while the button texts use
            // the keys TipsDialogFragment defines.
            bundle.putString("bundle_data", this.fragment.getResources().getString(R.string.dialog_content_delete_post));
            bundle.putString(TipsDialogFragment.OK_TEXT_KEY, this.fragment.getResources().getString(R.string.optional_quit));
            bundle.putString(TipsDialogFragment.CANCEL_TEXT_KEY, this.fragment.getResources().getString(R.string.cancel));
            fragment.getEnvironment().startDialogFragment(TipsDialogFragment.class.getName(), bundle, new DeletePostConfirmListener(this, post));
            // Logged when the dialog opens, before the user confirms or cancels.
            StatisticsTracker.getInstance().trackAction("btn_manageitem", PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_glpl_sc");
        }
    }
}
