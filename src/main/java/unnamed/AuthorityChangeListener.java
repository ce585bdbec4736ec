/*
 * Turns a choice in the forum management view into a thread moderation step and logs it. Each item
 * type picks one of three paths: a confirmation dialog whose listener receives this instance, the
 * fragment's duration popup, or an immediate requestThreadAction call for an unchecked item.
 * Whichever path runs, one statistics event follows. Its key ends with a suffix that the chosen
 * branch sets.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.CloseThreadConfirmListener;
import cn.brivovia.gamemanager.forum.fragment.DeleteThreadConfirmListener;
import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

public final class AuthorityChangeListener implements ForumAuthorityManagerView.OnManageItemSelectedListener {
    /**
     * Public; the dialog listeners are given this instance rather than the fragment itself.
     */
    public final PostsDetailFragment fragment;

    public AuthorityChangeListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onManageItemSelected(ForumAuthorityManagerView.ManageItem item) {
        Bundle bundle = new Bundle();
        // Title for the duration popup: the item label followed by the colon resource. Only types
        // 2 to 4 use it.
        String str = item.label + this.fragment.getResources().getString(R.string.colon);
        String statSuffix = "";
        // A type outside 0 to 4 matches no case, so nothing happens except the statistics call
        // below, with an empty suffix.
        switch (item.type) {
            case 0:
                // A checked type 0 item asks for confirmation first; an unchecked one sends the
                // request at once.
                if (item.checked) {
                    bundle.putString("bundle_data", this.fragment.getResources().getString(R.string.quit_excellent_reply_tip));
                    bundle.putString(TipsDialogFragment.OK_TEXT_KEY, this.fragment.getResources().getString(R.string.forum_action_close));
                    bundle.putString(TipsDialogFragment.CANCEL_TEXT_KEY, this.fragment.getResources().getString(R.string.cancel));
                    fragment.getEnvironment().startDialogFragment(TipsDialogFragment.class.getName(), bundle, new CloseThreadConfirmListener(this));
                    statSuffix = "gb";
                    break;
                } else {
                    PostsDetailFragment.requestThreadAction(fragment, 0, 1, 0, true, 0);
                    statSuffix = "qxgb";
                    break;
                }
            // Type 1 ignores the checked flag and always goes through the confirmation dialog.
            case 1:
                bundle.putString("bundle_data", this.fragment.getResources().getString(R.string.quite_sticky_tip));
                bundle.putString(TipsDialogFragment.OK_TEXT_KEY, this.fragment.getResources().getString(R.string.optional_quit));
                bundle.putString(TipsDialogFragment.CANCEL_TEXT_KEY, this.fragment.getResources().getString(R.string.cancel));
                fragment.getEnvironment().startDialogFragment(TipsDialogFragment.class.getName(), bundle, new DeleteThreadConfirmListener(this));
                statSuffix = "sc";
                break;
            case 2:
                if (item.checked) {
                    // Only type 2 passes the thread author as the last argument; types 3 and 4
                    // pass 0.
                    PostsDetailFragment.showPopupMenu(fragment, str, 2, true, PostsDetailFragment.getThreadInfo(fragment).thread.author);
                    statSuffix = "jy";
                    break;
                } else {
                    // Unchecked items of types 0, 2, 3 and 4 all call requestThreadAction with 1
                    // as the third argument and 0 as the expiry, skipping any dialog.
                    PostsDetailFragment.requestThreadAction(fragment, 2, 1, 0, true, PostsDetailFragment.getThreadInfo(fragment).thread.author);
                    statSuffix = "qxjy";
                    break;
                }
            case 3:
                if (item.checked) {
                    PostsDetailFragment.showPopupMenu(fragment, str, 3, true, 0);
                    statSuffix = "zd";
                    break;
                } else {
                    PostsDetailFragment.requestThreadAction(fragment, 3, 1, 0, true, 0);
                    statSuffix = "qxzd";
                    break;
                }
            case 4:
                if (item.checked) {
                    PostsDetailFragment.showPopupMenu(fragment, str, 4, true, 0);
                    statSuffix = "jh";
                    break;
                } else {
                    PostsDetailFragment.requestThreadAction(fragment, 4, 1, 0, true, 0);
                    statSuffix = "qxjh";
                    break;
                }
        }
        // The key is the prefix, then a fixed segment, then the branch suffix. With an empty
        // prefix, an unchecked type 3 item gives "tzxqy_gltz_qxzd".
        StatisticsTracker.getInstance().trackAction("btn_manageitem", PostsDetailFragment.getStatPrefix(fragment) + "tzxqy_gltz_" + statSuffix);
    }
}
