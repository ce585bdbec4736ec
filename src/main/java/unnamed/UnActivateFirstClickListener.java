/*
 * Reloads the not-activated member fragment's list when the attached view is tapped, going through
 * the fragment's static reload helper.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;

public final class UnActivateFirstClickListener implements View.OnClickListener {
    final MemberUnActivateFragment fragment;

    public UnActivateFirstClickListener(MemberUnActivateFragment memberUnActivateFragment) {
        fragment = memberUnActivateFragment;
    }

    @Override
    public final void onClick(View view) {
        MemberUnActivateFragment.reload(fragment);
    }
}
