/*
 * Validates a new member level name when its dialog is confirmed. If the name is valid, it hands
 * the name to the fragment to update the label of that level.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;

public final class LevelNameConfirmCallback implements CustomDialog.OnConfirmListener {
    final GroupSetMemberLevelNamesFragment fragment;
    final EditText input;
    final TextView display;
    final int level;

    public LevelNameConfirmCallback(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment, EditText editText, TextView textView, int i) {
        this.fragment = groupSetMemberLevelNamesFragment;
        this.input = editText;
        this.display = textView;
        this.level = i;
    }

    @Override
    public final void onConfirm() {
        // Surrounding whitespace is trimmed before checking, so an input of only spaces counts as
        // empty.
        String trim = this.input.getText().toString().trim();
        if (trim.length() == 0) {
            ToastUtil3.showToastWithIcon(this.fragment.getString(R.string.group_level_name_tip), R.drawable.icon_toast_fail);
        } else if (trim.length() > 3) {
            ToastUtil3.showToastWithIcon(this.fragment.getString(R.string.group_level_name_length_error), R.drawable.icon_toast_fail);
        } else {
            // The keyboard is hidden only on the valid path; on either error only a toast is
            // shown.
            KeyboardUtil.hideKeyboard(this.fragment.getActivity(), this.input.getWindowToken());
            GroupSetMemberLevelNamesFragment.updateLevelName(this.fragment, this.display, this.level, trim);
        }
    }
}
