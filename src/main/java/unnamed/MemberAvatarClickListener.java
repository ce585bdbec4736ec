/*
 * Opens the page of the member at a fixed adapter position when the avatar is tapped, delegating
 * to the adapter so its mode picks the destination.
 */
package unnamed;

import android.view.View;

final class MemberAvatarClickListener implements View.OnClickListener {
    final MemberListAdapter owner;
    final int position;

    MemberAvatarClickListener(MemberListAdapter memberListAdapter, int i) {
        owner = memberListAdapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        MemberListAdapter.openMemberPage(owner, position);
    }
}
