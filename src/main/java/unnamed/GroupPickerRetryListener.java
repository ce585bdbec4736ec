package unnamed;

import android.view.View;

import cn.brivovia.im.biz.picker.GroupPickerFragment;

/**
 * Retry on the group picker's error state loads the groups again.
 */
public final class GroupPickerRetryListener implements View.OnClickListener {
    final GroupPickerFragment fragment;

    public GroupPickerRetryListener(GroupPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GroupPickerFragment.reload(this.fragment);
    }
}
