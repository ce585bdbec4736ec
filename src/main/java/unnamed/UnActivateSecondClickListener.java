/*
 * Asks the not-activated member fragment to load its next page of members when the attached view
 * is tapped, through its static helper.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;

public final class UnActivateSecondClickListener implements View.OnClickListener {
    final MemberUnActivateFragment fragment;

    public UnActivateSecondClickListener(MemberUnActivateFragment memberUnActivateFragment) {
        fragment = memberUnActivateFragment;
    }

    @Override
    public final void onClick(View view) {
        MemberUnActivateFragment.loadNextPage(fragment);
    }
}
