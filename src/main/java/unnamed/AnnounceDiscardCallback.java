/*
 * Confirms the announcement editor's discard dialog: it calls the fragment's setContentChanged and
 * then pops the fragment, the same two steps AnnounceSaveCallback ends with after a successful
 * save.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupEditAnnounceFragment;

/**
 * Confirming the discard dialog leaves the announcement page without saving.
 */
public final class AnnounceDiscardCallback implements CustomDialog.OnConfirmListener {
    final GroupEditAnnounceFragment fragment;

    public AnnounceDiscardCallback(GroupEditAnnounceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        GroupEditAnnounceFragment.setContentChanged(this.fragment);
        this.fragment.popCurrentFragment();
    }
}
