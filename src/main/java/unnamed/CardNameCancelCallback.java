/*
 * Hides the soft keyboard when the card name dialog is cancelled, using the group page's host
 * activity and the input field's window token; the typed text is dropped and nothing is sent.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;

/**
 * Cancelling the card name dialog only puts the keyboard away.
 */
public final class CardNameCancelCallback implements CustomDialog.DialogListener {
    final GroupInfoFragment fragment;
    final EditText input;

    public CardNameCancelCallback(GroupInfoFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onCancelled() {
        KeyboardUtil.hideKeyboard(GroupInfoFragment.getHostActivity(this.fragment), this.input.getWindowToken());
    }
}
