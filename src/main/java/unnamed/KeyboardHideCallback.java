/*
 * Dialog listener for the level name editor. Its cancel hides the soft keyboard, using the input
 * view's window token and the fragment's activity.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;

public final class KeyboardHideCallback implements CustomDialog.DialogListener {
    final GroupSetMemberLevelNamesFragment fragment;
    final EditText input;

    public KeyboardHideCallback(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment, EditText editText) {
        this.fragment = groupSetMemberLevelNamesFragment;
        this.input = editText;
    }

    @Override
    public final void onCancel() {
        KeyboardUtil.hideKeyboard(this.fragment.getActivity(), this.input.getWindowToken());
    }
}
