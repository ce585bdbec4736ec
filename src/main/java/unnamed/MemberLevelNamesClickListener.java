/*
 * Click handler that asks the member level names fragment to request the level names again.
 * Nothing else happens on click.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;

public final class MemberLevelNamesClickListener implements View.OnClickListener {
    final GroupSetMemberLevelNamesFragment fragment;

    public MemberLevelNamesClickListener(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment) {
        this.fragment = groupSetMemberLevelNamesFragment;
    }

    @Override
    public final void onClick(View view) {
        GroupSetMemberLevelNamesFragment.requestLevelNames(fragment);
    }
}
