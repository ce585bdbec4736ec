package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.MainGroupFragment;

/**
 * Confirming the group page's clear dialog deletes the user's group notifications (the
 * notification list does the deleting when told); cancelling keeps them.
 */
public final class GroupConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final MainGroupFragment fragment;

    public GroupConfirmListener(MainGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(boolean hideCheckbox) {
    }

    @Override
    public final void onConfirm(boolean hideCheckbox) {
        Bundle bundle = new Bundle();
        bundle.putInt("ucid", AccountUtil.getUcid());
        this.fragment.sendNotification("im_delete_group_notification", bundle);
    }
}
