/*
 * Handles the two buttons of the ban duration dialog. Confirm finds the selected TimeOption in the
 * fragment's popup adapter, turns it into an expiry and calls requestThreadAction with the values
 * captured at construction. Cancel only clears the popup text and closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import java.util.Iterator;

public final class BanDurationListener implements OnViewActionListener {
    /**
     * Passed unchanged as the first action argument of requestThreadAction. The flag and reason
     * fields likewise fill the fifth and sixth arguments.
     */
    final int tid;
    final boolean flag;
    final int reason;
    final PostsDetailFragment fragment;

    public BanDurationListener(PostsDetailFragment fragment, int i, boolean z, int i2) {
        this.fragment = fragment;
        this.tid = i;
        this.flag = z;
        this.reason = i2;
    }

    @Override
    public final void onMenuClick(DialogFactory dialog, View view) {
        switch (view.getId()) {
            case R.id.ban_confirm: {
                dialog.dismiss();
                // Made unclickable before the request goes out, so the popup text cannot be tapped
                // again meanwhile.
                PostsDetailFragment.getPopupText(this.fragment).setClickable(false);
                // The post type comes from the Integer tag on the popup text view; a tag of
                // another type throws ClassCastException here.
                PostsDetailFragment.setPostType(this.fragment, (Integer) PostsDetailFragment.getPopupText(this.fragment).getTag());
                Iterator<TimeOptionAdapter.TimeOption> iterator = PostsDetailFragment.getPopupAdapter(this.fragment).options.iterator();
                int expireTime;
                // The first selected option wins, and with none selected the expiry is 0. Example:
                // 86400 seconds selected at a clock of 1000000 seconds gives 1086400.
                while (true) {
                    if (!iterator.hasNext()) {
                        expireTime = 0;
                        break;
                    }
                    TimeOptionAdapter.TimeOption option = iterator.next();
                    if (option.selected) {
                        // a non-zero duration is turned into an absolute time in seconds
                        expireTime = option.seconds == 0 ? option.seconds : option.seconds + (int) (System.currentTimeMillis() / 1000L);
                        break;
                    }
                }
                // The direct unchecked paths pass 1 and expiry 0, while this confirm path passes 0
                // and the computed expiry.
                PostsDetailFragment.requestThreadAction(this.fragment, this.tid, 0, expireTime, this.flag, this.reason);
                PostsDetailFragment.clearPopupText(this.fragment);
                break;
            }
            case R.id.ban_cancel:
                PostsDetailFragment.clearPopupText(this.fragment);
                dialog.dismiss();
                break;
            // Any other view id leaves the dialog open.
            default:
                break;
        }
    }
}
