/*
 * Handles confirm on the discard dialog: the fragment gets setContentChanged first, then
 * popCurrentFragment closes it; no save request is sent.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupEditSummaryFragment;

/**
 * Confirming the discard dialog leaves the summary page without saving.
 */
public final class SummaryDiscardCallback implements CustomDialog.OnConfirmListener {
    final GroupEditSummaryFragment fragment;

    public SummaryDiscardCallback(GroupEditSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        GroupEditSummaryFragment.setContentChanged(this.fragment);
        this.fragment.popCurrentFragment();
    }
}
