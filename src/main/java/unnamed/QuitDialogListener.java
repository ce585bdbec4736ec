/*
 * When the confirmation dialog is accepted, quits the group through the static quitGroup of the
 * QuitGroupFragment it was built with.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

/**
 * Confirming the quit page's dialog leaves the group.
 */
public final class QuitDialogListener implements CustomDialog.OnConfirmListener {
    final QuitGroupFragment fragment;

    public QuitDialogListener(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        QuitGroupFragment.quitGroup(this.fragment);
    }
}
