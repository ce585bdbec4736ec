/*
 * Shows the member sort menu anchored to the tapped tab, as a task that first checks that the
 * fragment is still added.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * Opens the member sort menu under the tab that was tapped.
 */
public final class DelayedTabRunnable implements Runnable {
    final MemberManagementFragment fragment;
    final View anchor;

    public DelayedTabRunnable(MemberManagementFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        // The task runs after the tap, and by then the fragment may have left its activity, so it
        // skips.
        if (fragment.isAdded()) {
            MemberManagementFragment.showSortMenu(fragment, anchor);
        }
    }
}
