/*
 * Receives the outcome of a quit request and, when the bundle's "result" flag is true, runs
 * GroupInfoFragment's quit cleanup for the group held by the callback's fragment at that moment; a
 * false or absent flag does nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.GroupQuitDialogCallback;

public class GroupQuitResultListener extends IResultListener {
    final GroupQuitDialogCallback callback;
    final long ucId;

    public GroupQuitResultListener(final GroupQuitDialogCallback callback, final long ucId) {
        this.callback = callback;
        this.ucId = ucId;
    }

    @Override
    public void onResult(final Bundle bundle) {
        if (bundle.getBoolean("result")) {
            GroupInfoFragment.onQuitGroupSuccess(this.callback.fragment, this.ucId, this.callback.fragment.groupInfo.groupId, this.callback.fragment.groupInfo.groupType);
        }
    }
}
