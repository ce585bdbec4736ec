package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * Retry on the member management's error state loads the members again.
 */
public final class MemberManagementRetryListener implements View.OnClickListener {
    final MemberManagementFragment fragment;

    public MemberManagementRetryListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MemberManagementFragment.reload(fragment);
    }
}
