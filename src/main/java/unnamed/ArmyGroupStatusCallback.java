/*
 * Takes a loaded id and stores it as the fragment's targetId. A positive id sends a
 * PresidentRoleRequest whose reply PresidentCheckListener handles; any other id shows the error
 * state.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class ArmyGroupStatusCallback implements EventCenter.LoginListener {
    final ArmyGroupInfoFragment fragment;

    /**
     * Fixed at construction and sent as the request's second argument, separate from the id that
     * onIdLoaded receives under the same name.
     */
    final long groupId;

    public ArmyGroupStatusCallback(ArmyGroupInfoFragment fragment, long groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onIdLoaded(long groupId) {
        fragment.targetId = groupId;
        if (fragment.targetId > 0) {
            new PresidentRoleRequest(fragment.targetId, this.groupId).send(new PresidentCheckListener(this));
            return;
        }

        fragment.showState(NGStateView.ContentState.ERROR, null, 0);
    }
}
